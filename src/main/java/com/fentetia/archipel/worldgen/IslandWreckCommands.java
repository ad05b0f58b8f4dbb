/*
 * Builds a command branch that finds the shipwreck site closest to the caller in the island world,
 * teleports a player there, and reports the site and the state of each chest. The search asks
 * IslandField for nearby islands and IslandWrecks.at for each island's site. It then generates the
 * surrounding chunks so that describeChests can rebuild the hull placement with the same template,
 * settings and anchor as IslandWreckFeature, and read the block entities at the resulting chest
 * positions.
 */
package com.fentetia.archipel.worldgen;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

/** Sous-commande : envoie le joueur sur l'épave la plus proche et décrit l'état de ses coffres. */
public final class IslandWreckCommands {
    private IslandWreckCommands() {}

    /**
     * Returns a literal node with no arguments that the caller attaches under a parent command;
     * running it calls teleport.
     */
    public static ArgumentBuilder<CommandSourceStack, ?> branch(String name) {
        return Commands.literal(name)
                .executes(IslandWreckCommands::teleport);
    }

    /**
     * ServerLevel is AutoCloseable, but the overworld here belongs to the server and is only
     * borrowed, never closed.
     */
    @SuppressWarnings("resource")
    private static int teleport(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // The archipelago is always the overworld; the source's own dimension only decides the
        // search centre below.
        ServerLevel archipel = source.getServer().overworld();
        if (!IslandWorldType.isIslandWorld(archipel)) {
            source.sendFailure(Component.translatable("archipel_fentetia.wreck.not_archipelago"));
            // Returning 0 tells Brigadier the command did not succeed.
            return 0;
        }
        // Centre de recherche : le joueur s'il vient de l'Archipel, sinon l'origine du monde.
        Vec3 from = source.getLevel() == archipel ? source.getPosition() : Vec3.ZERO;
        // Mth.floor rounds toward negative infinity, so x = -0.5 gives block -1 rather than 0.
        int fromX = Mth.floor(from.x);
        int fromZ = Mth.floor(from.z);

        IslandWrecks.Site best = null;
        IslandField.IslandLocation bestIsland = null;
        // Starts at MAX_VALUE so the first site examined always wins the first comparison.
        double bestDistance = Double.MAX_VALUE;
        // On cherche large autour du point de départ : le site le plus proche gagne.
        int radius = IslandField.MAX_ISLAND_EXTENT + 64;
        for (IslandField.IslandLocation island : IslandField.islandsNear(fromX, fromZ, radius)) {
            // IslandWrecks.at caches sites per island, so later runs over the same islands reuse
            // the computed sites.
            IslandWrecks.Site site = IslandWrecks.at(island);
            // Distance is horizontal only: from (100, 0), a site at (130, -40) is hypot(30, -40) =
            // 50 blocks away. The strict comparison keeps the earlier island on a tie.
            double distance = Math.hypot(site.x() - fromX, site.z() - fromZ);
            if (distance < bestDistance) {
                best = site; bestDistance = distance; bestIsland = island;
            }
        }
        // best stays null only when islandsNear returned no island within the radius.
        if (best == null) {
            source.sendFailure(Component.translatable("archipel_fentetia.wreck.no_island"));
            return 0;
        }
        // Génère les 9 chunks autour du site avant le TP : la coque est déjà en place pour décrire
        // les coffres.
        for (int ox = -1; ox <= 1; ox++)
            for (int oz = -1; oz <= 1; oz++)
                archipel.getChunk((best.x() >> 4) + ox, (best.z() >> 4) + oz);
        // The chests are described before the teleport, on the chunks just generated, so the
        // report reflects the hull as it was stamped.
        Component chests = describeChests(archipel, best);
        // A source that is not a player, such as the console, gets the report without being moved.
        if (source.getEntity() instanceof ServerPlayer player) {
            // Au-dessus de l'épave, à la surface de l'eau.
            player.teleportTo(archipel, best.x() + 0.5, 64, best.z() + 0.5,
                    player.getYRot(), player.getXRot());
        }
        // Every HULLS entry starts with "shipwreck/", so that prefix is cut for display:
        // "shipwreck/with_mast" becomes "with_mast".
        String hull = IslandWrecks.HULLS[best.hull()].substring("shipwreck/".length());
        // En dernier : les arguments lambda doivent être effectivement finaux.
        IslandWrecks.Site site = best;
        IslandField.IslandLocation isle = bestIsland;
        // The distance is rounded for the message, so 49.6 blocks shows as 50.
        int distance = (int) Math.round(bestDistance);
        source.sendSuccess(() -> Component.translatable("archipel_fentetia.wreck.found",
                isle.centerX(), isle.centerZ(), hull,
                site.fromCoast(), site.floorY(),
                site.x(), site.z(), distance, chests), false);
        return Command.SINGLE_SUCCESS;
    }

    /** État de chaque coffre de la coque placée. */
    private static Component describeChests(ServerLevel level, IslandWrecks.Site site) {
        // This reuses the three helpers that IslandWreckFeature.stamp uses, so the positions
        // computed here match where stamp placed chests for the same site.
        Optional<StructureTemplate> template = IslandWreckFeature.template(level, site);
        if (template.isEmpty()) {
            // Without the template no positions can be computed, so one message replaces the whole
            // list.
            return Component.translatable("archipel_fentetia.wreck.chests.no_template");
        }
        StructureTemplate hull = template.get();
        StructurePlaceSettings settings = IslandWreckFeature.settings(site);
        BlockPos anchor = IslandWreckFeature.anchor(hull, settings, site);
        List<Component> states = new ArrayList<>();
        // filterBlocks gives the template's chest blocks in world coordinates, moved by the anchor
        // and the site's rotation; unlike stamp, this loop is not limited to one chunk.
        for (StructureTemplate.StructureBlockInfo chest : hull.filterBlocks(anchor, settings, Blocks.CHEST)) {
            BlockPos p = chest.pos();
            String key;
            BlockEntity be = level.getBlockEntity(p);
            // Anything other than a randomizable container at the position, including air or a
            // replaced block, is reported as missing.
            if (be instanceof RandomizableContainerBlockEntity container) {
                // A chest still holding the wreck table has not rolled its loot yet; with a null
                // table, its contents decide between empty and opened.
                if (IslandWreckFeature.LOOT.equals(container.getLootTable()))
                    key = "survival_kit";
                else if (container.getLootTable() == null)
                    key = container.isEmpty() ? "empty" : "opened";
                else key = "other_loot"; // une autre table de loot
            } else key = "missing";
            states.add(Component.translatable("archipel_fentetia.wreck.chest",
                    p.getX(), p.getY(), p.getZ(),
                    Component.translatable("archipel_fentetia.wreck.chest." + key)));
        }
        // An empty list means the template has no chest blocks; otherwise the entries are joined
        // with " ; ".
        return states.isEmpty() ? Component.translatable("archipel_fentetia.wreck.chests.none")
                : ComponentUtils.formatList(states, Component.literal(" ; "));
    }
}

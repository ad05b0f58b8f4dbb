/*
 * Defines the ilespawn subtree, where French and English literals run the same handler: toggling
 * per-player island spawning, moving a player to the next free island, cycling to the next island
 * spawn, and visiting the assigned island. Each player verb targets the source's own player when
 * no joueur argument is given, and the named player otherwise. Each handler forwards to
 * PerPlayerIslandSpawnService and reports the outcome with a translatable message. It returns 1
 * when the service succeeds and 0 when it reports false, so /execute store result and similar
 * callers can see the outcome.
 */
package com.fentetia.archipel.command;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.fentetia.archipel.world.PerPlayerIslandSpawnService;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Subcommands under {@code archipel ilespawn}. */
public final class PerPlayerIslandSpawnCommands {
    private PerPlayerIslandSpawnCommands() {
    }

    /**
     * Without joueur, getPlayerOrException makes the command fail for a source that is not a
     * player, such as the console; with it, EntityArgument.player only accepts a selector matching
     * exactly one player.
     */
    public static ArgumentBuilder<CommandSourceStack, ?> branch() {
        return Commands.literal("ilespawn")
                .then(Commands.literal("activer").executes(ctx -> setEnabled(ctx, true)))
                .then(Commands.literal("desactiver").executes(ctx -> setEnabled(ctx, false)))
                .then(Commands.literal("enable").executes(ctx -> setEnabled(ctx, true)))
                .then(Commands.literal("disable").executes(ctx -> setEnabled(ctx, false)))
                .then(Commands.literal("relocate")
                        .executes(ctx -> relocate(ctx, ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .executes(ctx -> relocate(ctx, EntityArgument.getPlayer(ctx, "joueur")))))
                .then(Commands.literal("deplacer")
                        .executes(ctx -> relocate(ctx, ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .executes(ctx -> relocate(ctx, EntityArgument.getPlayer(ctx, "joueur")))))
                .then(Commands.literal("suivant")
                        .executes(ctx -> cycle(ctx, ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .executes(ctx -> cycle(ctx, EntityArgument.getPlayer(ctx, "joueur")))))
                .then(Commands.literal("next")
                        .executes(ctx -> cycle(ctx, ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .executes(ctx -> cycle(ctx, EntityArgument.getPlayer(ctx, "joueur")))))
                .then(Commands.literal("ici")
                        .executes(ctx -> visit(ctx, ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .executes(ctx -> visit(ctx, EntityArgument.getPlayer(ctx, "joueur")))));
    }

    /**
     * Takes no target player: the source's current level is the only context handed to the
     * service.
     */
    private static int setEnabled(CommandContext<CommandSourceStack> ctx, boolean enabled) {
        ServerLevel level = ctx.getSource().getLevel();
        PerPlayerIslandSpawnService.setEnabled(level, enabled);
        // Passing true also broadcasts the message to other ops, not just the sender; the supplier
        // builds the component only when it is actually sent.
        ctx.getSource().sendSuccess(() -> Component.translatable(
                enabled ? "archipel_fentetia.island_spawn.enabled" : "archipel_fentetia.island_spawn.disabled")
                .withStyle(ChatFormatting.GREEN), true);
        return 1;
    }

    /**
     * A false result from the service produces a failure message and 0, with no success broadcast.
     */
    private static int relocate(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        if (!PerPlayerIslandSpawnService.relocateToNextFreeIsland(target)) {
            ctx.getSource().sendFailure(Component.translatable("archipel_fentetia.island_spawn.relocate_failed"));
            return 0;
        }
        ctx.getSource().sendSuccess(
                () -> Component.translatable("archipel_fentetia.island_spawn.relocate_ok", target.getDisplayName())
                        .withStyle(ChatFormatting.AQUA), true);
        return 1;
    }

    /**
     * On failure this reuses the relocate_failed key, so a failed cycle shows the same error text
     * as a failed relocate.
     */
    private static int cycle(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        if (!PerPlayerIslandSpawnService.cycleToNextIslandSpawn(target)) {
            ctx.getSource().sendFailure(Component.translatable("archipel_fentetia.island_spawn.relocate_failed"));
            return 0;
        }
        ctx.getSource().sendSuccess(
                () -> Component.translatable("archipel_fentetia.island_spawn.cycle_ok", target.getDisplayName())
                        .withStyle(ChatFormatting.AQUA), true);
        return 1;
    }

    /**
     * Uses its own visit_failed and visit_ok keys, unlike cycle, which shares the relocate failure
     * text.
     */
    private static int visit(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        if (!PerPlayerIslandSpawnService.visitAssignedIsland(target)) {
            ctx.getSource().sendFailure(Component.translatable("archipel_fentetia.island_spawn.visit_failed"));
            return 0;
        }
        ctx.getSource().sendSuccess(
                () -> Component.translatable("archipel_fentetia.island_spawn.visit_ok", target.getDisplayName())
                        .withStyle(ChatFormatting.AQUA), true);
        return 1;
    }
}

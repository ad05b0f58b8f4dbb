package com.fentetia.archipel.worldgen;

import com.mojang.serialization.Codec;
import com.fentetia.archipel.ArchipelConfig;
import com.fentetia.archipel.ModMain;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Une épave de proche côte par île, posée chunk par chunk au site calculé par {@link IslandWrecks}.
 *
 * <p>La coque est bornée par {@link StructurePlaceSettings#setBoundingBox} à la boîte du chunk en cours.
 * Les coffres reçoivent la table {@link #LOOT}, graine {@code salt ^ pos.asLong()}.</p>
 */
public final class IslandWreckFeature extends Feature<NoneFeatureConfiguration> {

    /** Table du kit de survie posée dans les coffres de l'épave. */
    static final ResourceKey<LootTable> LOOT = ResourceKey.create(Registries.LOOT_TABLE,
            ModMain.id("chests/epave_ile"));

    public IslandWreckFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        // A disabled config option or a non-Archipel world writes nothing.
        if (!ArchipelConfig.ISLAND_WRECKS.get() || !IslandWorldType.isIslandWorld(level.getLevel()))
            return false;
        BlockPos origin = context.origin();
        int chunkMinX = origin.getX(), chunkMinZ = origin.getZ();
        // The origin is the chunk's minimum corner; the column at the chunk centre decides which
        // island, if any, owns the chunk.
        IslandField.Column column = IslandField.column(chunkMinX + 8, chunkMinZ + 8);
        if (column.owner() == null) return false; // colonne sans île
        double past = column.pastEdge();
        // Only chunks whose centre lies between 20 blocks inland and 81 blocks out to sea go on to
        // compute a site.
        if (past > IslandWrecks.CHUNK_BAND || past < -INLAND_DEPTH) return false; // trop au large ou trop dans les terres
        IslandField.IslandContext owner = column.owner();
        // The site's salt comes only from these integer centres. They must match the
        // IslandLocation the command gets, or the two would disagree on the site.
        IslandWrecks.Site site = IslandWrecks.at(new IslandField.IslandLocation(
                (int) owner.centerX(), (int) owner.centerZ(), owner.baseRadius()));
        if (!site.near(chunkMinX, chunkMinZ)) return false; // le chunk ne touche pas la coque
        return stamp(level, site, chunkMinX, chunkMinZ);
    }

    /** Profondeur côté terre (pastEdge négatif) jusqu'où un chunk est encore examiné. */
    private static final int INLAND_DEPTH = 20;

    /** Réglages de placement : rotation du site, pas de miroir, entités ignorées, blocs engorgés d'eau,
     *  vide de structure et air ignorés. */
    static StructurePlaceSettings settings(IslandWrecks.Site site) {
        // A fresh object on every call, because stamp narrows it with setBoundingBox to a single
        // chunk.
        return new StructurePlaceSettings()
                .setRotation(site.rotation())
                .setMirror(Mirror.NONE)
                .setIgnoreEntities(true)
                .setLiquidSettings(LiquidSettings.APPLY_WATERLOGGING)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_AND_AIR);
    }

    /** Template vanilla de cette coque, vide s'il est introuvable. */
    static Optional<StructureTemplate> template(ServerLevel level, IslandWrecks.Site site) {
        // HULLS paths have no namespace, so they resolve under the default "minecraft" namespace.
        ResourceLocation id = ResourceLocation.withDefaultNamespace(IslandWrecks.HULLS[site.hull()]);
        return level.getStructureManager().get(id);
    }

    /**
     * Coin de placement pour que le centre horizontal de la coque soit au site et son bas à
     * {@link IslandWrecks.Site#floorY}.
     */
    static BlockPos anchor(StructureTemplate hull, StructurePlaceSettings settings, IslandWrecks.Site site) {
        // Rotated box relative to the origin. Example: minX -10, maxX 5 gives (-10+5)/2 = -2
        // (division truncates toward zero), so for site.x 100 the anchor x is 102.
        BoundingBox box = hull.getBoundingBox(settings, BlockPos.ZERO);
        return new BlockPos(site.x() - (box.minX() + box.maxX()) / 2,
                site.floorY() - box.minY(),
                site.z() - (box.minZ() + box.maxZ()) / 2);
    }

    /**
     * Runs once per chunk the hull crosses. Each call writes only its own slice, and together the
     * slices rebuild the whole hull.
     */
    private static boolean stamp(WorldGenLevel level, IslandWrecks.Site site, int minX, int minZ) {
        Optional<StructureTemplate> found = template(level.getLevel(), site);
        if (found.isEmpty()) return false;
        StructureTemplate hull = found.get();
        StructurePlaceSettings settings = settings(site);
        BlockPos anchor = anchor(hull, settings, site);
        // Boîte du chunk courant, hauteur de build inclusive.
        BoundingBox chunk = new BoundingBox(minX, level.getMinBuildHeight(), minZ,
                minX + 15, level.getMaxBuildHeight() - 1, minZ + 15);
        // La coque ne touche pas ce chunk : rien à écrire.
        if (!hull.getBoundingBox(settings, anchor).intersects(chunk)) return false;
        // Clips every write to the current chunk; the other slices come from the calls for the
        // neighbouring chunks.
        settings.setBoundingBox(chunk);
        // Seeded from the site salt, not the feature context, so every chunk of one hull draws the
        // same random sequence.
        RandomSource random = RandomSource.create(site.salt());
        if (!hull.placeInWorld(level, anchor, anchor, settings, random, Block.UPDATE_CLIENTS))
            return false;
        // Remplace la table de loot de chaque coffre posé dans ce chunk.
        for (StructureTemplate.StructureBlockInfo chest : hull.filterBlocks(anchor, settings, Blocks.CHEST)) {
            // filterBlocks lists every chest in the hull. Only chests inside this chunk exist yet,
            // so only they get a table here. Each chest's seed is the salt XOR its packed
            // position, so it differs per chest and is reproducible.
            if (chunk.isInside(chest.pos()) && level.getBlockEntity(chest.pos()) instanceof RandomizableContainerBlockEntity container)
                container.setLootTable(LOOT, site.salt() ^ chest.pos().asLong());
        }
        return true;
    }
}

/*
 * Picks the world spawn for island worlds. On CreateSpawnPosition it collects chunks from the
 * first island near the origin that has land columns, and tries vanilla's in-chunk spawn search in
 * up to eight of them. If that fails it falls back to a column read straight from the island
 * field. The event is cancelled only when a spot is found, leaving vanilla to place the spawn
 * otherwise.
 */
package com.fentetia.archipel.world;

import com.fentetia.archipel.worldgen.IslandField;
import com.fentetia.archipel.worldgen.IslandWorldType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.PlayerRespawnLogic;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;

@EventBusSubscriber(modid = "archipel_fentetia")
public final class IslandSpawnPoint {
    private static final int SEARCH_RADIUS = 20 * 256;
    private static final int SCAN_STEP = 16;
    /**
     * Twelve directions are 30 degrees apart.
     */
    private static final int SCAN_DIRECTIONS = 12;
    private static final int MAX_CHUNK_ATTEMPTS = 8;

    private IslandSpawnPoint() {
    }

    @SubscribeEvent
    public static void onCreateSpawnPosition(LevelEvent.CreateSpawnPosition event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !IslandWorldType.isIslandWorld(level)) {
            return;
        }

        BlockPos ground = findIslandGround(level);
        if (ground == null) {
            return;
        }

        // Cancelling keeps vanilla from replacing this position with its own choice.
        event.getSettings().setSpawn(ground, 0.0F);
        event.setCanceled(true);
    }

    public static BlockPos findSpawnOnIsland(IslandField.IslandLocation island) {
        for (BlockPos column : landColumns(island)) {
            int x = column.getX();
            int z = column.getZ();
            if (!isSolidGround(x, z)) {
                continue;
            }
            // One block above the surface, so the position stands on top of the ground.
            return new BlockPos(x, IslandField.surfaceY(x, z) + 1, z);
        }
        return null;
    }

    private static BlockPos findIslandGround(ServerLevel level) {
        int attempts = 0;
        for (ChunkPos chunk : candidateChunks()) {
            BlockPos spawn = PlayerRespawnLogic.getSpawnPosInChunk(level, chunk);
            if (spawn != null) {
                return spawn;
            }
            // Counts chunks that gave no spawn; at most eight are tried before falling back.
            if (++attempts >= MAX_CHUNK_ATTEMPTS) {
                break;
            }
        }
        return fallbackSpawnFromField();
    }

    /**
     * Works only from IslandField values, so it does not depend on chunk contents.
     */
    private static BlockPos fallbackSpawnFromField() {
        for (IslandField.IslandLocation island : IslandField.islandsNear(0, 0, SEARCH_RADIUS)) {
            for (BlockPos column : landColumns(island)) {
                int x = column.getX();
                int z = column.getZ();
                if (!IslandField.isLand(x, z)) {
                    continue;
                }
                int surface = IslandField.surfaceY(x, z);
                if (surface <= IslandField.WATER_LEVEL) {
                    continue;
                }
                return new BlockPos(x, surface + 1, z);
            }
        }
        return null;
    }

    /**
     * LinkedHashSet keeps the column order (center first, then inner rings outward) and drops
     * repeats where columns share a chunk. Only the first island with any land column contributes.
     */
    private static Set<ChunkPos> candidateChunks() {
        Set<ChunkPos> chunks = new LinkedHashSet<>();
        for (IslandField.IslandLocation island : IslandField.islandsNear(0, 0, SEARCH_RADIUS)) {
            for (BlockPos column : landColumns(island)) {
                chunks.add(new ChunkPos(column));
            }
            if (!chunks.isEmpty()) {
                return chunks;
            }
        }
        return chunks;
    }

    /**
     * Returned columns have y 0; callers use only x and z.
     */
    private static List<BlockPos> landColumns(IslandField.IslandLocation island) {
        List<BlockPos> columns = new ArrayList<>();
        int centerX = island.centerX();
        int centerZ = island.centerZ();
        if (isSolidGround(centerX, centerZ)) {
            columns.add(new BlockPos(centerX, 0, centerZ));
        }
        int maxRadius = (int) island.radius();
        // For example, radius 50 gives rings at 16, 32 and 48; a radius below 16 checks only the
        // center.
        for (int radius = SCAN_STEP; radius <= maxRadius; radius += SCAN_STEP) {
            for (int direction = 0; direction < SCAN_DIRECTIONS; direction++) {
                double angle = direction * 2.0 * Math.PI / SCAN_DIRECTIONS;
                // The cast truncates toward zero.
                int x = centerX + (int) (Math.cos(angle) * radius);
                int z = centerZ + (int) (Math.sin(angle) * radius);
                if (isSolidGround(x, z)) {
                    columns.add(new BlockPos(x, 0, z));
                }
            }
        }
        return columns;
    }

    private static boolean isSolidGround(int x, int z) {
        return IslandField.isLand(x, z) && IslandField.surfaceY(x, z) > IslandField.WATER_LEVEL;
    }
}

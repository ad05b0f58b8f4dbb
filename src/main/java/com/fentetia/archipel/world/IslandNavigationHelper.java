/*
 * Answers island geometry questions for the compass: whether a player stands on island land, which
 * island a position belongs to, and which island to aim at next. currentIsland first asks
 * IslandField for the island that owns the column. Failing that, it picks the island whose reach
 * (radius × 1.85) most deeply contains the position. findNextTargetIsland tries searchStep over
 * rings that widen fourfold while the minimum tier rises. It first requires a greater distance
 * from the origin than the previous progress, then drops that requirement.
 */
package com.fentetia.archipel.world;

import com.fentetia.archipel.worldgen.IslandField;
import com.fentetia.archipel.worldgen.IslandTier;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;

public final class IslandNavigationHelper {
    /**
     * 30 × 256 = 7680 blocks.
     */
    private static final int SEARCH_RADIUS_BLOCKS = 30 * 256;

    private record SearchStep(int radius, IslandTier minTier) {}
    /**
     * The rings are 7680, 30720, 122880 and 491520 blocks. The outer rings consider only bigger
     * islands.
     */
    private static final SearchStep[] SEARCH_STEPS = {
        new SearchStep(SEARCH_RADIUS_BLOCKS, IslandTier.SMALL),
        new SearchStep(120 * 256, IslandTier.MEDIUM),
        new SearchStep(480 * 256, IslandTier.BIG),
        new SearchStep(1920 * 256, IslandTier.BIG),
    };
    /**
     * A position within 1.85 × radius of a center counts as belonging to that island; for example,
     * radius 100 gives a reach of 185 blocks.
     */
    private static final double ISLAND_EDGE_MARGIN = 1.85;

    private IslandNavigationHelper() {
    }

    public static boolean isPlayerOnIslandSurface(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.blockPosition();
        int x = pos.getX();
        int z = pos.getZ();
        if (!IslandField.isLand(x, z)) {
            return false;
        }
        // Positions below y 60 count as off the surface even over land columns.
        if (pos.getY() < 60) {
            return false;
        }
        if (player.isInWater()) {
            return false;
        }
        Holder<Biome> biome = level.getBiome(pos);
        if (biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_DEEP_OCEAN)) {
            return false;
        }
        return true;
    }

    public static boolean isWithinIslandLand(BlockPos pos) {
        return IslandField.isLand(pos.getX(), pos.getZ());
    }

    /**
     * Islands are matched by their exact center coordinates.
     */
    public static boolean isPositionOnIsland(BlockPos pos, int centerX, int centerZ) {
        return currentIsland(pos)
            .filter(island -> island.centerX() == centerX && island.centerZ() == centerZ)
            .isPresent();
    }

    public static BlockPos resolveSurface(ServerLevel level, int x, int z) {
        // Clamped so a target whose surface lies below the water sits at water level instead.
        int y = Math.max(IslandField.WATER_LEVEL, IslandField.surfaceY(x, z));
        return new BlockPos(x, y, z);
    }

    public static Optional<IslandField.IslandLocation> currentIsland(BlockPos playerPos) {
        Optional<IslandField.IslandLocation> owner = IslandField.islandAt(playerPos.getX(), playerPos.getZ());
        return owner.isPresent() ? owner : enclosingIsland(playerPos);
    }

    /**
     * Depth is 1 at the center and 0 at the reach edge; for example, radius 100 (reach 185) at
     * distance 92.5 gives 0.5. The deepest island wins, and on a tie the earlier one is kept.
     */
    private static Optional<IslandField.IslandLocation> enclosingIsland(BlockPos playerPos) {
        IslandField.IslandLocation best = null;
        double bestDepth = 0.0;
        for (IslandField.IslandLocation island : IslandField.islandsNear(playerPos.getX(), playerPos.getZ(), IslandField.MAX_ISLAND_EXTENT)) {
            double reach = island.radius() * ISLAND_EDGE_MARGIN;
            // Skipping a reach of zero or less avoids dividing by zero in the depth.
            if (reach <= 0) {
                continue;
            }
            double distance = Math.hypot(playerPos.getX() - island.centerX(), playerPos.getZ() - island.centerZ());
            double depth = 1.0 - (distance / reach);
            if (depth >= 0.0 && (best == null || depth > bestDepth)) {
                best = island;
                bestDepth = depth;
            }
        }
        return Optional.ofNullable(best);
    }

    public static Optional<IslandField.IslandLocation> findNextTargetIsland(BlockPos playerPos, int originX, int originZ, double minDistFromOrigin) {
        for (SearchStep step : SEARCH_STEPS) {
            Optional<IslandField.IslandLocation> found = searchStep(playerPos, originX, originZ, minDistFromOrigin, step);
            if (found.isPresent()) return found;
        }

        // The second pass uses a minimum of 0.0, so any island outside the player's reach
        // qualifies. The result is empty only if no ring holds one.
        for (SearchStep step : SEARCH_STEPS) {
            Optional<IslandField.IslandLocation> found = searchStep(playerPos, originX, originZ, 0.0, step);
            if (found.isPresent()) return found;
        }

        return Optional.empty();
    }

    private static Optional<IslandField.IslandLocation> searchStep(BlockPos playerPos, int originX, int originZ,
                                                                   double minDistFromOrigin, SearchStep step) {
        // The first qualifying candidate in the order islandsNear returns wins, which need not be
        // the nearest.
        List<IslandField.IslandLocation> nearby = IslandField.islandsNear(playerPos.getX(), playerPos.getZ(), step.radius(), step.minTier());
        for (IslandField.IslandLocation candidate : nearby) {
            double reach = candidate.radius() * ISLAND_EDGE_MARGIN;
            double distFromPlayer = Math.hypot(
                playerPos.getX() - candidate.centerX(),
                playerPos.getZ() - candidate.centerZ()
            );
            // Skips the island the player is standing on or near.
            if (distFromPlayer <= reach) continue;

            double distFromOrigin = Math.hypot(
                candidate.centerX() - originX,
                candidate.centerZ() - originZ
            );
            // The comparison is strict, so an island exactly at the previous progress distance is
            // rejected.
            if (distFromOrigin > minDistFromOrigin) {
                return Optional.of(candidate);
            }
        }
        return Optional.empty();
    }

    public static int progressFrom(IslandField.IslandLocation island, int originX, int originZ) {
        // Rounded up, for example 499.2 becomes 500, so the island just chosen fails the strict
        // test on the next search.
        return (int) Math.ceil(Math.hypot(island.centerX() - originX, island.centerZ() - originZ));
    }
}

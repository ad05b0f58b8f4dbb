package com.fentetia.archipel.worldgen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.Mth;

/**
 * The archipelago's core: a seamless hash-based lattice of islands, plus the {@link Zone}/{@link Sample}
 * queries the density functions and generation systems read.
 *
 * <h2>Model</h2>
 * Each {@link IslandTier} is its own lattice. Every cell runs one dice roll and may host one island, whose
 * centre is jittered inside the cell. A smaller island that would come too close to an island of a larger
 * tier is suppressed. {@link IslandCharacter} then reshapes each base disc: silhouette, broad coast warp,
 * coves and rocky detail, and for some islands a bay or an interior lagoon.
 *
 * <p>pastEdge is the signed distance past an island's coast at a column; positive means offshore. The
 * island with the smallest pastEdge owns the column.
 *
 * <h2>Zones</h2>
 * {@link Zone} is picked from the owner's pastEdge, and each zone carries its own
 * {@code (oceanClimate, continentalness, oceanFloor)} so the sea floor shelves gradually off a coast.
 *
 * <h2>Performance</h2>
 * Column, cell and climate lookups sit behind lock-free per-thread direct-mapped memos ({@link ColumnCache},
 * {@link CellCache} and the climate/cave caches). The results are pure functions of the world seed and the
 * coordinates, so a slot collision only costs a recompute; every memo is dropped when the seed changes.
 */
public final class IslandField {

    /** Sea level. */
    public static final int WATER_LEVEL = 63;

    /** Y of the beach band. */
    public static final int BEACH_LEVEL = 63;

    /** Y of the bedrock floor. */
    public static final int BEDROCK_FLOOR = 8;

    /** Base lattice pitch in blocks. */
    public static final int CELL_SIZE = 1280;

    /** Largest extent any island can reach from its centre, taken from the largest tier. */
    public static final int MAX_ISLAND_EXTENT = (int) Math.ceil(IslandTier.LARGE.maxExtent());

    /** Upper clamp of {@link #shapeMultiplier}. */
    static final double MAX_SHAPE_MULTIPLIER = 1.65;

    /** Lower clamp of {@link #shapeMultiplier}. */
    static final double MIN_SHAPE_MULTIPLIER = 0.1;

    /** Allowance, as a fraction of the base radius, for the broad coast warp when estimating an island's reach. */
    static final double MAX_WARP_FRACTION = 0.34;

    /** Amplitude of the bay-scale coast warp relative to the gulf-scale one. */
    static final double BAY_SHARE = 0.55;

    /** Allowance in blocks for the small-scale coast detail when estimating an island's reach. */
    static final double MAX_COAST_WARP = 22.0;

    /** Open water kept between a smaller island and any island of a larger tier. */
    static final int TIER_CLEARANCE = 240;

    /** Bay carve: depth cap below the coast, the blending width cap, and the shore-wobble salt. */
    private static final double BAY_SILL = 24.0;
    private static final double BAY_HEADLAND = 14.0;
    private static final long BAY_SALT = 0xBA1E;

    /**
     * Lagoon carve: how deep the interior may cut, lobe and wobble amplitudes relative to the lagoon
     * reach, the falloff outside the lagoon, and the lobe noise salt.
     */
    private static final double LAGOON_FLOOR = 18.0;
    private static final double LAGOON_LOBES = 0.22;
    private static final double LAGOON_WOBBLE = 0.07;
    private static final double LAGOON_SHORE = 0.40;
    private static final long LAGOON_SALT = 0x1A600E;

    private static final int OCEAN_CLIMATE_CELL = 2560;

    /** Beach and offshore band widths in blocks. */
    public static final int BEACH_WIDTH_MAX = 3;
    public static final int BEACH_WIDTH_DEFAULT = 2;
    public static final int COAST_RAMP = 24;
    public static final int SHALLOW_OCEAN = 80;
    public static final int SEABED_RAMP = 96;

    /** All terrain profiles, in declaration order. */
    private static final IslandTerrainProfile[] RELIEFS = IslandTerrainProfile.values();

    private static final long RELIEF_SALT = 0x5E11EF0D;

    private static volatile long[] landBiomeHashes = new long[0];

    private static volatile long worldSeed;

    /**
     * Bumped by {@link #setWorldSeed} so the calling thread's memos (see {@link ColumnCache},
     * {@link CellCache}, {@link OceanClimateCache}) know to drop old-seed entries. A
     * reused thread would otherwise serve the previous world's terrain for keys that happened to match.
     */
    private static volatile int seedGeneration;

    private IslandField() {}

    /** Sets the world seed that every cell and profile hash blends with, and invalidates the per-thread memos. */
    public static void setWorldSeed(long seed) {
        // The seed is written before the generation is bumped. A thread whose volatile read sees
        // the new generation is therefore guaranteed to see the new seed as well, and cannot
        // refill its memos from the old one.
        worldSeed = seed;
        seedGeneration++;
    }

    /** The configured world seed, or 0 if it has not been set yet. */
    public static long worldSeed() {
        return worldSeed;
    }

    /**
     * Installs the thematic land-biome palette as seed material. island cells hash their own key
     * against each biome and keep the highest score, so adjacent islands roll different biome families
     * without a neighbour-memory scan.
     */
    public static void configureLandBiomes(final long[] hashes) {
        landBiomeHashes = hashes;
    }

    /** Chooses a thematic land biome by maximizing {@code avalanche(seed ^ configuredBiomeHash)}. */
    public static int landBiomeIndex(final long islandSeed) {
        final long[] hashes = landBiomeHashes;
        if (hashes.length == 0) {
            return 0;
        }
        // One-slot memo: consecutive columns usually belong to the same island and ask for the same seed.
        final BiomeChoice memo = BIOME_CHOICE.get();
        // The memo compares the array reference. Installing a new array through
        // configureLandBiomes invalidates it, but changing the installed array in place would not.
        if (memo.hashes == hashes && memo.seed == islandSeed) {
            return memo.index;
        }
        int best = 0;
        long bestScore = Long.MIN_VALUE;
        for (int i = 0; i < hashes.length; i++) {
            final long score = avalanche(islandSeed ^ hashes[i]);
            // Strict > makes the lowest index win a tie.
            if (score > bestScore) {
                bestScore = score;
                best = i;
            }
        }
        memo.hashes = hashes;
        memo.seed = islandSeed;
        memo.index = best;
        return best;
    }

    /** Stable FNV-1a hash used only to turn registry IDs into assignment material. */
    static long stableHash(final String text) {
        long hash = 0xcbf2_9ce4_8422_2325L;
        for (int i = 0; i < text.length(); i++) {
            // This hashes UTF-16 code units, not bytes, so it matches a byte-wise FNV-1a only for
            // ASCII text. Changing the iteration changes every derived value.
            hash ^= text.charAt(i);
            hash *= 0x0000_0100_0000_01b3L;
        }
        return hash;
    }

    static IslandTerrainProfile terrainProfile(final long islandSeed) {
        IslandTerrainProfile best = IslandTerrainProfile.HILLY;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (final IslandTerrainProfile relief : RELIEFS) {
            // The +1 keeps the multiplier non-zero for ordinal 0, so every relief draws from a
            // distinct salted stream.
            final long hash = avalanche(islandSeed ^ RELIEF_SALT ^ (relief.ordinal() + 1L) * 0x9E3779B97F4A7C15L);
            // Adding 1 before scaling puts uniform in (0, 1], so Math.log never returns negative
            // infinity. Every share must be positive; ties keep the earlier relief.
            final double uniform = ((hash >>> 11) + 1L) * 0x1.0p-53;
            // Exponential race: the highest ln(u) / share wins, so each relief wins in proportion to its share.
            final double score = Math.log(uniform) / relief.share();
            if (score > bestScore) {
                bestScore = score;
                best = relief;
            }
        }
        return best;
    }

    /** Returns the zone and climate sample of a column. */
    public static Sample sample(int blockX, int blockZ) {
        return column(blockX, blockZ).sample();
    }

    /** The column's surface height, floored to a block Y. */
    public static int surfaceY(int blockX, int blockZ) {
        return Mth.floor(column(blockX, blockZ).surfaceY());
    }

    /**
     * The memoised resolution of one column: its surface height, owning island and sample.
     *
     * @param surfaceY   the column's surface height in world Y
     * @param pastEdge   signed distance past the owning island's coast; {@code Double.MAX_VALUE} when
     *               no island is near
     * @param sample     what the column IS (zone, climate, continentalness, sea-floor level)
     * @param owner      the context of the island that owns this column; {@code null} when no island is near
     */
    record Column(double surfaceY, double pastEdge, Sample sample, IslandContext owner) {}

    /**
     * One island as seen from one column, as {@link IslandTerrainModel} samples it. pastEdge is the shoreline
     * offset at this column; effectiveRadius = distFromCenter - pastEdge.
     */
    public record IslandContext(
            long centerX,
            long centerZ,
            double distFromCenter,
            double effectiveRadius,
            double baseRadius,
            double pastEdge,
            long seed,
            // The island's personality, rolled once with its cell.
            IslandCharacter character
    ) {}

    // ---------------------------------------------------------------------------------------------------
    // Zones
    // ---------------------------------------------------------------------------------------------------

    /** What the column IS, fixing its height and which downstream rules (sand vs. rock vs. water) apply. */
    public enum Zone {
        /** Open water far from any coast. */
        DEEP_OCEAN,
        /** The shallow band off a coast, between the beach and the open ocean. */
        OCEAN,
        /** The shoreline band. */
        BEACH,
        /** Dry land inland of the beach. */
        LAND
    }

    /**
     * The local climate/shape one column needs. The zones are what make the seabed shelve gradually.
     *
     * @param oceanFloor the sea-floor level at this column (meaningful only off the LAND zone) -- a plain Y
     * @param biomeSeed the owning island's seed, or {@code 0L} far from any island
     */
    public record Sample(Zone zone, long biomeSeed, double oceanClimate, double continentalness, int oceanFloor) {}

    /** One rolled island cell. */
    private record IslandCell(IslandTier tier, long centerX, long centerZ, double baseRadius, long seed,
            IslandCharacter character) {}

    /** Sentinel for a cell that hosts no island. */
    private static final IslandCell SUPPRESSED = new IslandCell(IslandTier.SMALL, 0L, 0L, 0.0, 0L, null);

    private static final double BEACH_OCEAN_MARGIN = 5.0;
    private static final long OCEAN_CLIMATE_SALT = 8951642436151037292L;
    private static final double OCEAN_CLIMATE_SCALE = 3200.0;
    private static final long CAVE_REGION_SALT = 4354685564936845355L;
    private static final double CAVE_REGION_SCALE = 2200.0;
    private static final long FLOODED_CAVE_AQUIFER_SALT = -7046029254386353131L;
    private static final double FLOODED_CAVE_AQUIFER_SCALE = 2900.0;
    static final double FLOODED_CAVE_AQUIFER_THRESHOLD = 0.995;

    static Column column(final int blockX, final int blockZ) {
        final ColumnCache cache = COLUMN_CACHE.get();
        cache.ensureGeneration();
        final long key = pack(blockX, blockZ);
        final int slot = slotFor(key, ColumnCache.MASK);
        // Keys start zero-filled and survive a generation reset, and pack(0, 0) is 0. A hit must
        // therefore also find a non-null value, or column (0, 0) would read an empty slot.
        if (cache.values[slot] != null && cache.keys[slot] == key) {
            return cache.values[slot];
        }
        final Column resolved = resolveColumn(blockX, blockZ);
        cache.keys[slot] = key;
        cache.values[slot] = resolved;
        return resolved;
    }

    private static Column resolveColumn(final int blockX, final int blockZ) {
        IslandContext owner = null;
        double merged = IslandTerrainModel.deepFloor();
        // Tiers and cells are visited in a fixed order, and strict < keeps the first of equal
        // pastEdges. The scan order therefore decides which island wins a tie.
        for (final IslandTier tier : IslandTier.VALUES) {
            final int baseCellX = Mth.floorDiv(blockX, tier.cellSize());
            final int baseCellZ = Mth.floorDiv(blockZ, tier.cellSize());
            // Only the 3×3 cells around the column are searched in each tier. This relies on every
            // island's reach staying within one cell pitch of its own cell.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    final IslandCell cell = islandForCell(tier, baseCellX + dx, baseCellZ + dz);
                    if (cell == SUPPRESSED) {
                        continue;
                    }
                    final IslandContext ctx = contextFor(blockX, blockZ, cell);
                    merged = Math.max(merged, IslandTerrainModel.islandProfile(blockX, blockZ, ctx));
                    // the island whose coast is nearest (or deepest inland) owns the column
                    if (owner == null || ctx.pastEdge() < owner.pastEdge()) {
                        owner = ctx;
                    }
                }
            }
        }
        final double height;
        // A null owner means every cell was suppressed, so merged is still the deep floor.
        if (owner == null) {
            height = merged;
        } else if (owner.pastEdge() > 0.0) {
            // offshore, no neighbouring island may lift the column above its owner's own profile
            final double ownerSurf = IslandTerrainModel.islandProfile(blockX, blockZ, owner);
            height = Math.min(merged, ownerSurf);
        } else {
            height = merged;
        }
        final double pastEdge = owner == null ? Double.MAX_VALUE : owner.pastEdge();
        return new Column(height, pastEdge, sampleFor(blockX, blockZ, owner), owner);
    }

    private static Sample sampleFor(final int blockX, final int blockZ, final IslandContext owner) {
        if (owner == null) {
            return new Sample(Zone.DEEP_OCEAN, 0L, oceanClimateFraction(blockX, blockZ), -0.85, 28);
        }
        final double pastEdge = owner.pastEdge();
        final double beachWidth = owner.character().beachWidth();
        // The zone bands are LAND at or inside −beachWidth, BEACH up to 5 blocks offshore, OCEAN
        // up to 80, and DEEP_OCEAN beyond. Only the water zones evaluate the climate field.
        if (pastEdge <= -beachWidth) {
            return new Sample(Zone.LAND, owner.seed(), 0.0, 0.08, 40);
        }
        if (pastEdge <= BEACH_OCEAN_MARGIN) {
            return new Sample(Zone.BEACH, owner.seed(), 0.0, -0.05, 40);
        }
        final double climate = oceanClimateFraction(blockX, blockZ);
        if (pastEdge <= SHALLOW_OCEAN) {
            // the shallow band shelves from a 48-block floor down to 35 across its width
            final double oceanT = pastEdge / SHALLOW_OCEAN;
            return new Sample(Zone.OCEAN, owner.seed(), climate, Mth.lerp(oceanT, -0.15, -0.55),
                    (int) Mth.lerp(smoothstep(oceanT), 48.0, 35.0));
        }
        return new Sample(Zone.DEEP_OCEAN, owner.seed(), climate, -0.85, 28);
    }

    static double oceanClimateFraction(final int blockX, final int blockZ) {
        final int quartX = blockX >> 2;
        final int quartZ = blockZ >> 2;
        final OceanClimateCache cache = OCEAN_CLIMATE_CACHE.get();
        cache.ensureGeneration();
        final long key = pack(quartX, quartZ);
        final int slot = slotFor(key, OceanClimateCache.MASK);
        if (cache.keys[slot] == key) {
            return cache.values[slot];
        }
        // The value is computed at the quart's corner, not at the queried block. Every block of a
        // 4×4 quart therefore gets the same value whether it hits or misses the memo. For example,
        // blockX -3 gives quartX -1 and sampleX -4, because >> floors negative numbers.
        final int sampleX = quartX << 2;
        final int sampleZ = quartZ << 2;
        final double value = computeOceanClimateFraction(sampleX, sampleZ);
        cache.keys[slot] = key;
        cache.values[slot] = value;
        return value;
    }

    private static double computeOceanClimateFraction(final int blockX, final int blockZ) {
        // The seed is rebuilt on every call from the current world seed, so the field changes
        // whenever the seed changes.
        final long seed = mixSeed(17L, 91L) ^ 0x7c3a9f5e2b184d6cL;
        // Keep the continuous ocean field coherent, but warp it enough that it does not turn into
        // banded oval regions.
        final double warpedX = blockX + valueNoise(blockX / 1150.0, blockZ / 1150.0, seed ^ 0xa11eL) * 540.0;
        final double warpedZ = blockZ + valueNoise(blockX / 1150.0 + 37.1, blockZ / 1150.0 - 22.4,
                seed ^ 0xb22L) * 540.0;
        final double scaledX = warpedX / OCEAN_CLIMATE_SCALE;
        final double scaledZ = warpedZ / OCEAN_CLIMATE_SCALE;
        final double smallWarpX = scaledX + valueNoise(scaledX * 1.55, scaledZ * 1.55, seed ^ 0xc33L) * 0.30;
        final double smallWarpZ = scaledZ + valueNoise(smallWarpX * 1.55 + 14.8, scaledZ * 1.55 + 9.3,
                seed ^ 0xd44L) * 0.30;
        final double large = valueNoise(smallWarpX, smallWarpZ, seed);
        final double detail = valueNoise(smallWarpX * 2.15 + 6.7, smallWarpZ * 2.15 - 3.2,
                seed ^ 0xe17L) * 0.50;
        // large × 0.70 + detail spans ±1.2, so the raw value runs from −0.1 to 1.1 before the
        // clamp. The room term below adds ±0.21 before a second clamp.
        final double base = Mth.clamp((large * 0.70 + detail + 1.0) * 0.5, 0.0, 1.0);

        // Smaller patches break up the broad field.
        final double room = valueNoise(blockX / 360.0, blockZ / 360.0, seed ^ 0xf88L);
        return Mth.clamp(base + room * 0.21, 0.0, 1.0);
    }

    /** @return the smooth cave-province field in {@code [0,1]}, memoised per quart column. */
    static double caveRegionField(int blockX, int blockZ) {
        final int quartX = blockX >> 2;
        final int quartZ = blockZ >> 2;
        final CaveRegionCache cache = CAVE_REGION_CACHE.get();
        cache.ensureGeneration();
        final long key = pack(quartX, quartZ);
        final int slot = slotFor(key, CaveRegionCache.MASK);
        if (cache.keys[slot] == key) {
            return cache.values[slot];
        }
        final int sampleX = quartX << 2;
        final int sampleZ = quartZ << 2;
        final double value = computeCaveRegionField(sampleX, sampleZ);
        cache.keys[slot] = key;
        cache.values[slot] = value;
        return value;
    }

    private static double computeCaveRegionField(final int blockX, final int blockZ) {
        final long seed = mixSeed(53L, 97L) ^ 0x3c6ef372fe94f82bL;
        final double warpedX = blockX + valueNoise(blockX / 980.0, blockZ / 980.0, seed ^ 0x11L) * 420.0;
        final double warpedZ = blockZ + valueNoise(blockX / 980.0 + 19.3, blockZ / 980.0 - 7.1,
                seed ^ 0x22L) * 420.0;
        final double scaledX = warpedX / CAVE_REGION_SCALE;
        final double scaledZ = warpedZ / CAVE_REGION_SCALE;
        final double smallWarpX = scaledX + valueNoise(scaledX * 1.4, scaledZ * 1.4, seed ^ 0x33L) * 0.26;
        final double smallWarpZ = scaledZ + valueNoise(smallWarpX * 1.4 + 8.2, scaledZ * 1.4 - 4.5,
                seed ^ 0x44L) * 0.26;
        final double large = valueNoise(smallWarpX, smallWarpZ, seed);
        final double detail = valueNoise(smallWarpX * 2.05 + 3.1, smallWarpZ * 2.05 - 2.7,
                seed ^ 0x55L) * 0.45;
        // The spread is ±1.17 before the clamp, so the raw value runs from −0.085 to 1.085.
        return Mth.clamp((large * 0.72 + detail + 1.0) * 0.5, 0.0, 1.0);
    }

    static double floodedCaveAquiferField(final int blockX, final int blockZ) {
        final int quartX = blockX >> 2;
        final int quartZ = blockZ >> 2;
        final FloodedCaveAquiferCache cache = FLOODED_CAVE_AQUIFER_CACHE.get();
        cache.ensureGeneration();
        final long key = pack(quartX, quartZ);
        final int slot = slotFor(key, FloodedCaveAquiferCache.MASK);
        if (cache.keys[slot] == key) return cache.values[slot];
        final int sampleX = quartX << 2;
        final int sampleZ = quartZ << 2;
        final double value = computeFloodedCaveAquiferField(sampleX, sampleZ);
        cache.keys[slot] = key;
        cache.values[slot] = value;
        return value;
    }

    private static double computeFloodedCaveAquiferField(final int blockX, final int blockZ) {
        // This shares its mixSeed inputs with the cave field. Only the xor constant keeps the two
        // streams apart.
        final long seed = mixSeed(53L, 97L) ^ 0x9e3779b97f4a7c15L;
        final double warpedX = blockX + valueNoise(blockX / 1100.0, blockZ / 1100.0, seed ^ 0x61L) * 480.0;
        final double warpedZ = blockZ + valueNoise(blockX / 1100.0 + 11.1, blockZ / 1100.0 - 5.4,
                seed ^ 0x62L) * 480.0;
        final double scaledX = warpedX / FLOODED_CAVE_AQUIFER_SCALE;
        final double scaledZ = warpedZ / FLOODED_CAVE_AQUIFER_SCALE;
        final double smallWarpX = scaledX + valueNoise(scaledX * 1.35, scaledZ * 1.35,
                seed ^ 0x63L) * 0.24;
        final double smallWarpZ = scaledZ + valueNoise(smallWarpX * 1.35 + 6.4, scaledZ * 1.35 - 3.8,
                seed ^ 0x64L) * 0.24;
        final double large = valueNoise(smallWarpX, smallWarpZ, seed);
        final double detail = valueNoise(smallWarpX * 2.10 + 4.2, smallWarpZ * 2.10 - 1.9,
                seed ^ 0x65L) * 0.42;
        return Mth.clamp((large * 0.7 + detail + 1.0) * 0.5, 0.0, 1.0);
    }

    // ---------------------------------------------------------------------------------------------------
    // Queries
    // ---------------------------------------------------------------------------------------------------

    /** Land body or its shore band, not open water. */
    public static boolean isLand(int blockX, int blockZ) {
        final Zone z = sample(blockX, blockZ).zone();
        return z == Zone.LAND || z == Zone.BEACH;
    }

    /** Core of a seeded island, excluding sand and shallows. */
    public static boolean isIslandCore(int blockX, int blockZ) {
        return sample(blockX, blockZ).zone() == Zone.LAND;
    }

    /** Continentalness of the column's zone. */
    public static double continentalness(int blockX, int blockZ) {
        return sample(blockX, blockZ).continentalness();
    }

    /** Ocean columns take the ocean-side erosion; beach/land columns read as familiar terrestrial land. */
    public static double erosion(int blockX, int blockZ) {
        return switch (sample(blockX, blockZ).zone()) {
            case DEEP_OCEAN, OCEAN -> 0.45;
            case BEACH -> 0.58;
            case LAND -> 0.62;
        };
    }

    /** Depth offset: slightly negative on beaches, zero elsewhere. */
    public static double depth(int blockX, int blockZ) {
        return switch (sample(blockX, blockZ).zone()) {
            case DEEP_OCEAN, OCEAN -> 0.0;
            case BEACH -> -0.08;
            case LAND -> 0.0;
        };
    }

    public static double ridges(int blockX, int blockZ) {
        return switch (sample(blockX, blockZ).zone()) {
            case DEEP_OCEAN, OCEAN -> -0.15;
            case BEACH, LAND -> 0.0;
        };
    }

    /** True on land and beach columns. */
    public static boolean useVanillaLandTerrain(int blockX, int blockZ) {
        final Zone z = sample(blockX, blockZ).zone();
        return z == Zone.LAND || z == Zone.BEACH;
    }

    /**
     * The land weight of a column: {@code 1} from 16 blocks inside the coast inward, {@code 0} from 16 blocks
     * past it outward, blended smoothly across that 32-block band. Clamped to {@code [0,1]}.
     */
    public static double landMask(int blockX, int blockZ) {
        // pastEdge −16 gives 1. 0 gives 0.5. +8 gives t = 0.75 and a mask of 0.15625. With no
        // island near, MAX_VALUE clamps to t = 1, so the mask is 0.
        final double t =
                Mth.clamp((distToBoundary(blockX, blockZ) + 16.0) / 32.0, 0.0, 1.0);
        return 1.0 - smoothstep(t);
    }

    /** The complete three-dimensional terrain term, from {@link IslandTerrainModel}. */
    public static double terrainDensity(final int blockX, final int blockY, final int blockZ) {
        return IslandTerrainModel.terrainDensity(blockX, blockY, blockZ);
    }

    /** Same as {@link #terrainDensity}. */
    public static double landTerrainDensity(final int blockX, final int blockY, final int blockZ) {
        return terrainDensity(blockX, blockY, blockZ);
    }

    /** Same as {@link #terrainDensity}. */
    public static double oceanTerrainDensity(final int blockX, final int blockY, final int blockZ) {
        return terrainDensity(blockX, blockY, blockZ);
    }

    /** Signed distance past the owning island's coast; {@code Double.MAX_VALUE} when no island is near. */
    static double distToBoundary(final int blockX, final int blockZ) {
        return column(blockX, blockZ).pastEdge();
    }

    // ---------------------------------------------------------------------------------------------------
    // Cartography -- resolved island locations
    // ---------------------------------------------------------------------------------------------------

    /** A seeded island's centre and size, in world coordinates: what a cartography layer draws from. */
    public record IslandLocation(int centerX, int centerZ, double radius) {}

    /** The island owning the column on land or beach, or empty over open water. */
    public static Optional<IslandLocation> islandAt(int blockX, int blockZ) {
        final Column column = column(blockX, blockZ);
        final Zone zone = column.sample().zone();
        if (zone != Zone.LAND && zone != Zone.BEACH) {
            return Optional.empty();
        }
        final IslandContext owner = column.owner();
        return owner == null
                ? Optional.empty()
                : Optional.of(new IslandLocation(
                        (int) owner.centerX(), (int) owner.centerZ(), owner.baseRadius()));
    }

    /** Every seeded island whose centre lies within {@code maxDistance} of the point, nearest first. */
    public static List<IslandLocation> islandsNear(int blockX, int blockZ, int maxDistance) {
        return islandsNear(blockX, blockZ, maxDistance, IslandTier.SMALL);
    }

    /**
     * {@link #islandsNear} restricted to tiers at or above {@code minTier}. The tiers are
     * independent lattices, so each is scanned on its own.
     */
    public static List<IslandLocation> islandsNear(int blockX, int blockZ, int maxDistance, IslandTier minTier) {
        final List<IslandLocation> islands = new ArrayList<>();
        for (int t = minTier.ordinal(); t < IslandTier.VALUES.length; t++) {
            final IslandTier tier = IslandTier.VALUES[t];
            // One extra cell covers centres that are jittered anywhere inside a cell whose edge
            // lies within maxDistance.
            final int cellRadius = maxDistance / tier.cellSize() + 1;
            final int baseCellX = Mth.floorDiv(blockX, tier.cellSize());
            final int baseCellZ = Mth.floorDiv(blockZ, tier.cellSize());
            for (int dx = -cellRadius; dx <= cellRadius; dx++) {
                for (int dz = -cellRadius; dz <= cellRadius; dz++) {
                    final IslandCell cell = islandForCell(tier, baseCellX + dx, baseCellZ + dz);
                    if (cell == SUPPRESSED) {
                        continue;
                    }
                    // Distance is measured to the centre only; coast reach is ignored.
                    if (Math.hypot(blockX - cell.centerX(), blockZ - cell.centerZ()) <= maxDistance) {
                        islands.add(new IslandLocation(
                                (int) cell.centerX(), (int) cell.centerZ(), cell.baseRadius()));
                    }
                }
            }
        }
        // List.sort is stable, so islands at equal distance keep their scan order.
        islands.sort(Comparator.comparingDouble(
                (IslandLocation island) -> Math.hypot(blockX - island.centerX(), blockZ - island.centerZ())));
        return islands;
    }

    /** A lagoon sheet: its centre, radius and kind. */
    public record LagoonMouth(int x, int z, int radius, Kind kind) {
        public enum Kind { LAGOON, ISLAND }
    }

    /**
     * Lagoon mouths within {@code reach} of the point. Only donut and three-quarter islands can have one.
     * Each owner is checked cheaply against the query before its mouth geometry is built.
     */
    public static List<LagoonMouth> lagoonMouths(final int blockX, final int blockZ, final int reach) {
        final List<LagoonMouth> found = new ArrayList<>();
        for (final IslandTier tier : IslandTier.VALUES) {
            // one window of reach + tier extent covers every owner whose mouth can be near the query
            final int look = reach + (int) tier.maxExtent();
            final int cellRadius = look / tier.cellSize() + 1;
            final int baseCellX = Mth.floorDiv(blockX, tier.cellSize());
            final int baseCellZ = Mth.floorDiv(blockZ, tier.cellSize());
            for (int dx = -cellRadius; dx <= cellRadius; dx++) {
                for (int dz = -cellRadius; dz <= cellRadius; dz++) {
                    final IslandCell cell = islandForCell(tier, baseCellX + dx, baseCellZ + dz);
                    if (cell == SUPPRESSED || cell.character() == null) {
                        continue;
                    }
                    // cheap owner-vs-query check before building the mouth
                    final double rough = Math.hypot(blockX - cell.centerX(), blockZ - cell.centerZ());
                    // The 48 is slack so that a mouth set just off the coast is not skipped before
                    // its exact geometry is built.
                    if (rough > reach + cell.baseRadius() + 48.0) {
                        continue;
                    }
                    final LagoonMouth mouth = mouthOf(cell);
                    if (mouth == null) {
                        continue;
                    }
                    final double dist = Math.hypot(blockX - mouth.x(), blockZ - mouth.z());
                    if (dist <= reach + mouth.radius()) {
                        found.add(mouth);
                    }
                }
            }
        }
        return found;
    }

    /** The cell's lagoon mouth, or null. */
    private static LagoonMouth mouthOf(final IslandCell cell) {
        final IslandCharacter character = cell.character();
        final IslandCharacter.Silhouette silhouette = character.silhouette();
        if (silhouette != IslandCharacter.Silhouette.DONUT
                && silhouette != IslandCharacter.Silhouette.THREE_QUARTER) {
            return null;
        }
        // Only about a third of eligible islands get a mouth.
        if (rand01(cell.seed(), 122) >= 0.34) {
            return null;
        }
        return silhouette == IslandCharacter.Silhouette.DONUT
                ? donutMouth(cell, character)
                : bayMouth(cell, character);
    }

    /** Interior lagoon mouth at the centre of the carved lagoon. */
    private static LagoonMouth donutMouth(final IslandCell cell, final IslandCharacter character) {
        final IslandCharacter.Bite bite = character.bite();
        if (bite == null) {
            return null;
        }
        final double islandRadius = cell.baseRadius();
        final int x = (int) Math.round(cell.centerX() + bite.u() * islandRadius);
        final int z = (int) Math.round(cell.centerZ() + bite.v() * islandRadius);
        // Keep the blue 6 blocks inside the lagoon's clear radius.
        int maxFit = (int) Math.floor(lagoonClearRadius(cell, character)) - 6;
        if (maxFit < 15) {
            return null;
        }
        int radius = blueRadius(cell.seed());
        // The result is never above maxFit and never below 15, because of the check above. For
        // example, a clear radius of 25.2 gives maxFit 19, so any larger roll becomes 19.
        if (radius > maxFit) {
            radius = Math.min(30, maxFit);
        }
        return new LagoonMouth(x, z, radius, LagoonMouth.Kind.LAGOON);
    }

    /** The mouth just outside a three-quarter island's gap, centred on the gap's angle. */
    private static LagoonMouth bayMouth(final IslandCell cell, final IslandCharacter character) {
        final IslandCharacter.AngularGap gap = character.angularGap();
        if (gap == null) {
            return null;
        }
        final double angle = gap.centerAngle();
        final double coast = cell.baseRadius() * shapeMultiplier(angle, cell.seed(), character);
        final int radius = blueRadius(cell.seed());
        // The blue must fit across the gap's chord.
        final double half = Math.min(gap.widthRadians() * 0.5, Math.PI / 2);
        // This is the chord across the gap at coast + radius, with the half-angle capped so it
        // never exceeds the diameter. For example, coast 200, radius 20 and a gap of 0.5 rad give
        // 2 × 220 × sin 0.25 ≈ 108.9, so maxFit = 45.
        final double lateral = 2.0 * (coast + radius) * Math.sin(half);
        final int maxFit = (int) Math.floor(lateral / 2.4);
        final int usable = radius > maxFit ? maxFit : radius;
        if (usable < 15) {
            return null;
        }
        // The sheet sits just off the shaped coast, with no coast warp applied. For example, coast
        // 200 and usable 20 give 200 + 9 + 6 = 215 blocks out.
        final double dist = coast + usable * 0.45 + 6.0;
        final int x = (int) Math.round(cell.centerX() + Math.cos(angle) * dist);
        final int z = (int) Math.round(cell.centerZ() + Math.sin(angle) * dist);
        return new LagoonMouth(x, z, usable, LagoonMouth.Kind.LAGOON);
    }

    /** Islands of any tier whose maximum reach, plus {@code margin}, covers the point. */
    static List<IslandLocation> islandsReaching(int blockX, int blockZ, double margin) {
        final List<IslandLocation> found = new ArrayList<>(4);
        for (final IslandTier tier : IslandTier.VALUES) {
            final int baseCellX = Mth.floorDiv(blockX, tier.cellSize());
            final int baseCellZ = Mth.floorDiv(blockZ, tier.cellSize());
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    final IslandCell cell = islandForCell(tier, baseCellX + dx, baseCellZ + dz);
                    if (cell == SUPPRESSED) {
                        continue;
                    }
                    final double reach = maxReach(cell.baseRadius()) + margin;
                    final double offsetX = blockX - cell.centerX();
                    final double offsetZ = blockZ - cell.centerZ();
                    if (offsetX * offsetX + offsetZ * offsetZ <= reach * reach) {
                        found.add(new IslandLocation(
                                (int) cell.centerX(), (int) cell.centerZ(), cell.baseRadius()));
                    }
                }
            }
        }
        return found;
    }

    /** The furthest an island of this base radius can push its coast. */
    static double maxReach(double baseRadius) {
        // The 2.177 is MAX_SHAPE_MULTIPLIER + MAX_WARP_FRACTION × (1 + BAY_SHARE) = 1.65 + 0.34 ×
        // 1.55. MAX_COAST_WARP then covers the coves and rocks. If any of those constants change,
        // this literal has to be recomputed by hand.
        return baseRadius * 2.177 + MAX_COAST_WARP;
    }

    /** Whether a column is open water at least {@code clearance} blocks beyond the shallow-ocean band. */
    public static boolean openWater(int blockX, int blockZ, int clearance) {
        // With no island near, pastEdge is MAX_VALUE, so the column always counts as open water.
        return column(blockX, blockZ).pastEdge() >= SHALLOW_OCEAN + clearance;
    }

    /** A lagoon sheet's base radius, 15 to 30 blocks, derived from the island seed. */
    private static int blueRadius(final long seed) {
        // seed >>> 21 is never negative, so this uses bits 21 to 24 of the seed and always yields
        // 15 to 30.
        return 15 + Math.floorMod(seed >>> 21, 16);
    }

    // ---------------------------------------------------------------------------------------------------
    // Island geometry
    // ---------------------------------------------------------------------------------------------------

    private static IslandContext contextFor(final int blockX, final int blockZ, final IslandCell island) {
        final double dx = blockX - island.centerX();
        final double dz = blockZ - island.centerZ();
        final double dist = Math.hypot(dx, dz);
        final IslandCharacter character = island.character();
        final double shaped = island.baseRadius() * shapeMultiplier(Math.atan2(dz, dx), island.seed(), character);
        final double warp = coastWarp(blockX, blockZ, island.seed(), island.baseRadius(), character);
        // the warp may pull the coast in by at most half the shaped radius
        double radius = shaped + Math.max(warp, -0.5 * shaped);
        if (character.silhouette() == IslandCharacter.Silhouette.DONUT) {
            // The carve works on the pastEdge offset, and radius is rebuilt from the result. The
            // context therefore always keeps effectiveRadius = distFromCenter − pastEdge.
            radius = dist - carveLagoon(blockX, blockZ, island, character, dist - radius);
        } else if (character.bite() != null) {
            radius = dist - carveBay(blockX, blockZ, island, character.bite(), dist - radius);
        }
        return new IslandContext(island.centerX(), island.centerZ(), dist, radius, island.baseRadius(),
                dist - radius, island.seed(), character);
    }

    /** Cuts the interior lagoon of a donut island into the coast offset {@code pastEdge}. */
    private static double carveLagoon(final int blockX, final int blockZ, final IslandCell island,
            final IslandCharacter character, final double pastEdge) {
        final IslandCharacter.Bite lagoon = character.bite();
        final double radius = island.baseRadius();
        final double reach = lagoon.radius() * radius;
        final double dx = blockX - (island.centerX() + lagoon.u() * radius);
        final double dz = blockZ - (island.centerZ() + lagoon.v() * radius);
        final double cos = Math.cos(character.orientation());
        final double sin = Math.sin(character.orientation());
        final double along = dx * cos + dz * sin;
        final double across = (-dx * sin + dz * cos) / lagoonSquash(character);
        final double lobes = valueNoise(blockX / (reach * 1.1) + 1.7, blockZ / (reach * 1.1) - 5.2,
                island.seed() ^ LAGOON_SALT) * reach * LAGOON_LOBES;
        final double inside = reach + lobes + shoreWobble(blockX, blockZ, island.seed(), reach, LAGOON_WOBBLE)
                - Math.hypot(along, across);
        // Inside the lagoon, pastEdge may rise at most LAGOON_FLOOR blocks offshore. Outside it,
        // inside is negative, and 0.40 of it gives a soft shoulder that the smooth max merges into
        // the rim.
        final double carve = inside > 0.0 ? Math.min(inside, LAGOON_FLOOR) : inside * LAGOON_SHORE;
        // The blend width must stay positive, so reach must be above zero. For example, reach 100
        // gives k = min(18, 14) = 14.
        return smoothMax(pastEdge, carve, Math.min(reach * 0.18, BAY_HEADLAND));
    }

    private static double lagoonSquash(final IslandCharacter character) {
        return character.squash();
    }

    /** The lagoon's smallest clear radius once the lobes and shore wobble have pulled it in. */
    private static double lagoonClearRadius(final IslandCell cell, final IslandCharacter character) {
        // The worst pull is the lobe amplitude plus both terms of shoreWobble, since valueNoise
        // stays within [−1, 1]. The across axis is divided by squash, so the clear distance there
        // is squash × (reach − pull). For example, reach 100 gives a pull of 22 + 7 + 4 = 33, and
        // squash 0.7 then gives 46.9.
        final double reach = character.bite().radius() * cell.baseRadius();
        final double wobble = reach * (LAGOON_LOBES + LAGOON_WOBBLE) + Math.min(4.0, reach * 0.08);
        return lagoonSquash(character) * (reach - wobble);
    }

    private static double shoreWobble(final int blockX, final int blockZ, final long seed, final double reach,
            final double share) {
        final double wave = reach * 0.45;
        return valueNoise(blockX / wave - 3.1, blockZ / wave + 8.7, seed ^ BAY_SALT) * reach * share
                + valueNoise(blockX / 23.0 + 4.4, blockZ / 23.0 - 2.6, seed ^ BAY_SALT ^ 0x7fL)
                * Math.min(4.0, reach * 0.08);
    }

    /** Bites a bay into the coast offset {@code pastEdge}, at most {@link #BAY_SILL} blocks deep. */
    private static double carveBay(final int blockX, final int blockZ, final IslandCell island,
            final IslandCharacter.Bite bite, final double pastEdge) {
        final double radius = island.baseRadius();
        final double reach = bite.radius() * radius;
        final double dx = blockX - (island.centerX() + bite.u() * radius);
        final double dz = blockZ - (island.centerZ() + bite.v() * radius);
        final double inside = reach + shoreWobble(blockX, blockZ, island.seed(), reach, 0.1) - Math.hypot(dx, dz);
        // For example, with pastEdge −10 and inside 30, carve = min(30, 34) = 30. Since that is
        // well beyond the blend width, the result is about 30.
        final double carve = Math.min(inside, BAY_SILL - pastEdge);
        return smoothMax(pastEdge, carve, Math.min(reach * 0.18, BAY_HEADLAND));
    }

    /** Polynomial smooth maximum of {@code a} and {@code b} over a blend width {@code k}. */
    private static double smoothMax(final double a, final double b, final double k) {
        // When a and b differ by at least k, this returns the larger one exactly. When they are
        // equal, it returns a + k/4, which is the largest overshoot. k = 0 would divide by zero.
        final double h = Mth.clamp(0.5 + 0.5 * (b - a) / k, 0.0, 1.0);
        return Mth.lerp(h, a, b) + k * h * (1.0 - h);
    }

    private static IslandCell islandForCell(final IslandTier tier, final int cellX, final int cellZ) {
        final CellCache cache = CELL_CACHE.get();
        cache.ensureGeneration();
        final long[] keys = cache.keys[tier.ordinal()];
        final IslandCell[] values = cache.values[tier.ordinal()];
        final long key = pack(cellX, cellZ);
        final int slot = slotFor(key, CellCache.MASK);
        // Same rule as the column memo: zeroed keys match cell (0, 0), so only a non-null value
        // counts as a hit.
        if (values[slot] != null && keys[slot] == key) {
            return values[slot];
        }
        // buildCell can recurse into islandForCell for larger tiers. Those nested calls write only
        // to other tiers' rows, so the slot captured above is not overwritten before it is filled.
        final IslandCell resolved = buildCell(tier, cellX, cellZ);
        keys[slot] = key;
        values[slot] = resolved;
        return resolved;
    }

    private static IslandCell buildCell(final IslandTier tier, final int cellX, final int cellZ) {
        final long seed = mixSeed(cellX * 2654435761L + tier.ordinal() * 40503L, cellZ * 2246822519L);
        // Draw 0 decides occupancy. Only when it is below the tier's occupancy does the cell go on
        // to place an island.
        if (rand01(seed, 0) >= tier.occupancy()) {
            return SUPPRESSED;
        }
        final int cellSize = tier.cellSize();
        // jitter must be at least 1, or floorMod below throws an ArithmeticException.
        final int jitter = (int) (cellSize * tier.centerJitter());
        final int margin = (int) (cellSize * (1.0 - tier.centerJitter()) * 0.5);
        // The centre offset lies in [margin, margin + jitter), a band centred in the cell. For
        // example, a cell size of 1280 with jitter 0.5 gives offsets 320 to 959.
        final long centerX = (long) cellX * cellSize + Math.floorMod(seed, jitter) + margin;
        final long centerZ = (long) cellZ * cellSize + Math.floorMod(seed >>> 16, jitter) + margin;
        final IslandCharacter character = IslandCharacter.of(seed);
        final double baseRadius = tier.baseRadius(seed) * character.sizeScale();
        // The suppression test uses the radius after sizeScale, so the character is rolled before
        // it.
        if (absorbedByLargerTier(tier, centerX, centerZ, baseRadius)) {
            return SUPPRESSED;
        }
        return new IslandCell(tier, centerX, centerZ, baseRadius, seed, character);
    }

    /** Whether an island of a larger tier comes within {@link #TIER_CLEARANCE} of this island's reach. */
    private static boolean absorbedByLargerTier(final IslandTier tier, final long centerX, final long centerZ,
            final double baseRadius) {
        // The 1.99 is MAX_SHAPE_MULTIPLIER + MAX_WARP_FRACTION (1.65 + 0.34), so this is a
        // worst-case reach for this island's own coast plus the clearance. For example, a base
        // radius of 100 gives 199 + 22 + 240 = 461 blocks.
        final double ownReach = baseRadius * 1.99 + MAX_COAST_WARP + TIER_CLEARANCE;
        // Tiers after this one in VALUES are treated as the larger ones, so VALUES must run from
        // smallest to largest. The recursion ends because each nested lookup climbs to a strictly
        // higher ordinal.
        for (int t = tier.ordinal() + 1; t < IslandTier.VALUES.length; t++) {
            final IslandTier bigger = IslandTier.VALUES[t];
            final int baseCellX = (int) Math.floorDiv(centerX, bigger.cellSize());
            final int baseCellZ = (int) Math.floorDiv(centerZ, bigger.cellSize());
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    final IslandCell host = islandForCell(bigger, baseCellX + dx, baseCellZ + dz);
                    if (host == SUPPRESSED) {
                        continue;
                    }
                    final double offsetX = centerX - host.centerX();
                    final double offsetZ = centerZ - host.centerZ();
                    final double distance = Math.hypot(offsetX, offsetZ);
                    final double hostReach = host.baseRadius()
                            * (shapeMultiplier(Math.atan2(offsetZ, offsetX), host.seed(), host.character())
                                    + MAX_WARP_FRACTION)
                            + MAX_COAST_WARP;
                    if (distance < hostReach + ownReach) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The coast radius in direction {@code angle} as a multiple of the base radius. */
    static double shapeMultiplier(final double angle, final long seed, final IslandCharacter character) {
        final double delta = angle - character.orientation();
        final double cos = Math.cos(delta);
        final double sin = Math.sin(delta) / character.squash();
        // This is the polar radius of an ellipse with semi-axis 1 along the orientation and squash
        // across it. For example, squash 0.6 at 90° from the orientation gives 0.6.
        final double ellipse = 1.0 / Math.hypot(cos, sin);
        final IslandCharacter.Silhouette silhouette = character.silhouette();
        final double strength = silhouette.lobeStrength();
        double lobes = harmonic(angle, seed, 1, silhouette.skew());
        lobes += harmonic(angle, seed, 2, 0.115 * strength);
        lobes += harmonic(angle, seed, 3, 0.085 * strength);
        lobes += harmonic(angle, seed, 5, 0.05 * strength);
        lobes += harmonic(angle, seed, 7, 0.035 * strength);
        if (silhouette == IslandCharacter.Silhouette.SERPENTINE) {
            lobes += harmonic(angle, seed, 4, 0.26);
            lobes += harmonic(angle, seed, 8, 0.12);
        } else if (silhouette == IslandCharacter.Silhouette.MEANDER) {
            // This reuses the draw indices of the order-2 term above, so it has the same phase and
            // strength, and the two amplitudes simply add. The negative order-4 amplitude flips
            // the same phase the serpentine term would use.
            lobes += harmonic(angle, seed, 2, 0.38);
            lobes += harmonic(angle, seed, 4, -0.22);
            lobes += harmonic(angle, seed, 6, 0.14);
        }
        double multiplier = ellipse * (1.0 + lobes);
        final IslandCharacter.AngularGap gap = character.angularGap();
        if (gap != null) {
            multiplier *= IslandCharacter.angularReach(angle, gap);
        }
        // The clamp bounds the angular coast to 0.1 to 1.65 of the base radius. The reach
        // estimates in maxReach and absorbedByLargerTier are built on these bounds.
        return Mth.clamp(multiplier, MIN_SHAPE_MULTIPLIER, MAX_SHAPE_MULTIPLIER);
    }

    /** Coast offset in blocks: broad gulfs and bays scaled by the island, plus small coves and rocks. */
    private static double coastWarp(final int blockX, final int blockZ, final long seed, final double baseRadius,
            final IslandCharacter character) {
        // The floor of 60 applies only to the noise wavelengths; the amplitude still uses the true
        // base radius. For example, radius 200 with warpFraction 0.2 gives gulfs of ±40 over 300
        // blocks and bays of ±22 over 96 blocks.
        final double radius = Math.max(baseRadius, 60.0);
        final double amplitude = baseRadius * character.warpFraction();
        final double gulfWave = radius * 1.5;
        final double gulfs = valueNoise(blockX / gulfWave, blockZ / gulfWave, seed) * amplitude;
        final double bayWave = radius * 0.48;
        final double bays = valueNoise(blockX / bayWave + 13.7, blockZ / bayWave + 41.1, seed ^ 0x1ba75L)
                * amplitude * BAY_SHARE;
        // small islands get proportionally less fine detail
        final double small = Math.min(1.0, baseRadius / 150.0);
        final double coves = valueNoise(blockX / 165.0 + 71.3, blockZ / 165.0 - 18.7, seed ^ 0x9e37L) * 15.0 * small;
        final double rocks = valueNoise(blockX / 48.0 - 29.5, blockZ / 48.0 + 63.2, seed ^ 0x5c0aL) * 7.0 * small;
        final double rough = character.reliefRoughness();
        // Mth.lerp here runs from 0.55 by a factor of 0.9 per unit, so roughness 0.45 to 1.75
        // gives 0.955 to 2.125. For example, roughness 0.5 gives 1.0.
        final double coastDetail = Mth.lerp(Mth.clamp(rough, 0.45, 1.75), 0.55, 1.45);
        return gulfs + bays + (coves + rocks) * coastDetail;
    }

    // ---------------------------------------------------------------------------------------------------
    // Noise and hashing
    // ---------------------------------------------------------------------------------------------------

    /** Smoothly interpolated lattice value noise in {@code [-1,1]}. */
    static double valueNoise(final double x, final double z, final long seed) {
        final int x0 = Mth.floor(x);
        final int z0 = Mth.floor(z);
        final double u = smoothstep(x - x0);
        final double v = smoothstep(z - z0);
        final double n00 = latticeValue(x0, z0, seed);
        final double n10 = latticeValue(x0 + 1, z0, seed);
        final double n01 = latticeValue(x0, z0 + 1, seed);
        final double n11 = latticeValue(x0 + 1, z0 + 1, seed);
        return Mth.lerp(v, Mth.lerp(u, n00, n10), Mth.lerp(u, n01, n11));
    }

    private static double latticeValue(final int x, final int z, final long seed) {
        final long hash = avalanche(x * -7046029254386353131L ^ z * -4417276706812531889L ^ seed);
        // The top 53 bits fill a double's mantissa exactly, giving [0, 1), which is then mapped to
        // [−1, 1).
        return (hash >>> 11) * 0x1.0p-53 * 2.0 - 1.0;
    }

    /** One seeded sine harmonic of the coastline, with a random phase and a 35-100% share of its amplitude. */
    private static double harmonic(final double angle, final long seed, final int order, final double amplitude) {
        // An order n harmonic uses draws 2n + 10 and 2n + 11. Calls with the same order and seed
        // always share a phase and strength.
        final double strength = 0.35 + 0.65 * rand01(seed, order * 2 + 10);
        final double phase = rand01(seed, order * 2 + 11) * 2.0 * Math.PI;
        return amplitude * strength * Math.sin(order * angle + phase);
    }

    private static double smoothstep(final double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    static double smoothHeight(final int blockX, final int blockZ, final long seed) {
        final double coarse = valueNoise(blockX / 96.0, blockZ / 96.0, seed);
        final double fine = valueNoise(blockX / 31.0, blockZ / 31.0, seed ^ 0x51edL);
        return Mth.clamp((coarse * 0.65 + fine * 0.35 + 1.0) * 0.5, 0.0, 1.0);
    }

    /** The {@code index}-th uniform draw in {@code [0,1)} from a seed. */
    static double rand01(final long seed, final int index) {
        // The top 53 bits scaled by 2^−53 give an exact uniform value in [0, 1). Distinct indices
        // land on distinct inputs to the mixer.
        return (avalanche(seed + index * -7046029254386353131L) >>> 11) * 0x1.0p-53;
    }

    private static long mixSeed(final long cellX, final long cellZ) {
        return avalanche(cellX * -7046029254386353131L ^ cellZ * -4417276706812531889L
                ^ worldSeed * -2960836687051489901L);
    }

    /**
     * Each xor-shift and each multiplication by an odd constant can be inverted, so this mixer
     * maps distinct inputs to distinct outputs.
     */
    private static long avalanche(long hash) {
        hash ^= hash >>> 30;
        hash *= -4658895280553007687L;
        hash ^= hash >>> 27;
        hash *= -7723592293110705685L;
        hash ^= hash >>> 31;
        return hash;
    }

    private static long pack(final int x, final int z) {
        // & binds tighter than ^, so z is masked to its low 32 bits first. Without the mask, a
        // negative z would sign-extend and flip all of x's bits. For example, z = -1 packs as
        // 0x00000000FFFFFFFF.
        return (long) x << 32 ^ z & 0xffffffffL;
    }

    private static int slotFor(final long key, final int mask) {
        // Neighbouring keys differ only in a few low bits, so the key is mixed before masking to
        // spread them across slots. Each MASK must be a power of two minus one.
        return (int) (avalanche(key) & mask);
    }

    private static final class ColumnCache {
        static final int MASK = 2047;
        final long[] keys = new long[MASK + 1];
        final Column[] values = new Column[MASK + 1];
        /**
         * Starting at −1 guarantees a mismatch on first use, even before any seed is set.
         */
        int generation = -1;

        /**
         * The check runs lazily on each access, so a thread drops its old-seed entries the next
         * time it reads. Only the values are cleared; the non-null test on a hit covers the stale
         * keys.
         */
        void ensureGeneration() {
            if (generation != seedGeneration) {
                generation = seedGeneration;
                Arrays.fill(values, null);
            }
        }
    }

    private static final class OceanClimateCache {
        static final int MASK = 4095;
        final long[] keys = new long[MASK + 1];
        final double[] values = new double[MASK + 1];
        int generation = -1;

        OceanClimateCache() {
            // Long.MIN_VALUE marks an empty slot. A real key can never equal it because quart
            // coordinates are blockX >> 2, which never reaches Integer.MIN_VALUE, and pack needs
            // that in the high half to produce Long.MIN_VALUE.
            Arrays.fill(keys, Long.MIN_VALUE);
        }

        void ensureGeneration() {
            if (generation != seedGeneration) {
                generation = seedGeneration;
                Arrays.fill(keys, Long.MIN_VALUE);
            }
        }
    }

    private static final class CaveRegionCache {
        static final int MASK = 4095;
        final long[] keys = new long[MASK + 1];
        final double[] values = new double[MASK + 1];
        int generation = -1;

        CaveRegionCache() {
            Arrays.fill(keys, Long.MIN_VALUE);
        }

        void ensureGeneration() {
            if (generation != seedGeneration) {
                generation = seedGeneration;
                Arrays.fill(keys, Long.MIN_VALUE);
            }
        }
    }

    private static final class FloodedCaveAquiferCache {
        static final int MASK = 4095;
        final long[] keys = new long[MASK + 1];
        final double[] values = new double[MASK + 1];
        int generation = -1;

        FloodedCaveAquiferCache() {
            Arrays.fill(keys, Long.MIN_VALUE);
        }

        void ensureGeneration() {
            if (generation != seedGeneration) {
                generation = seedGeneration;
                Arrays.fill(keys, Long.MIN_VALUE);
            }
        }
    }

    /** Per-tier memo of rolled cells. */
    private static final class CellCache {
        static final int MASK = 1023;
        final long[][] keys = new long[IslandTier.VALUES.length][MASK + 1];
        final IslandCell[][] values = new IslandCell[IslandTier.VALUES.length][MASK + 1];
        int generation = -1;

        void ensureGeneration() {
            if (generation != seedGeneration) {
                generation = seedGeneration;
                for (final IslandCell[] tierValues : values) {
                    Arrays.fill(tierValues, null);
                }
            }
        }
    }

    private static final class BiomeChoice {
        long[] hashes;
        long seed;
        int index;
    }

    /**
     * Each thread owns its memos, so none of them needs locking. The only state shared between
     * threads is the volatile seed, generation and biome palette.
     */
    private static final ThreadLocal<BiomeChoice> BIOME_CHOICE = ThreadLocal.withInitial(BiomeChoice::new);
    private static final ThreadLocal<ColumnCache> COLUMN_CACHE = ThreadLocal.withInitial(ColumnCache::new);
    private static final ThreadLocal<OceanClimateCache> OCEAN_CLIMATE_CACHE =
            ThreadLocal.withInitial(OceanClimateCache::new);
    private static final ThreadLocal<CaveRegionCache> CAVE_REGION_CACHE =
            ThreadLocal.withInitial(CaveRegionCache::new);
    private static final ThreadLocal<FloodedCaveAquiferCache> FLOODED_CAVE_AQUIFER_CACHE =
            ThreadLocal.withInitial(FloodedCaveAquiferCache::new);
    private static final ThreadLocal<CellCache> CELL_CACHE = ThreadLocal.withInitial(CellCache::new);

}

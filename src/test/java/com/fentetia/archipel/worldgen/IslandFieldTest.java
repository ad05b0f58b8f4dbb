/*
 * Tests the static island field and the biomes the level gives it. An eastward walk from a small
 * island core must pass from land, through a beach at water level, over an ocean shelf and into
 * deep ocean at the terrain model's deep floor. Each stretch must get the biomes the mod's world
 * preset JSON lists. A second test rewrites the `[islands]` config and reboots to show that
 * frequency, scale and per-tier frequencies change what `islandsNear` returns. `IslandField`'s
 * static queries answer for the most recently booted seed and config, as the reboot with another
 * seed shows.
 */
package com.fentetia.archipel.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.archipel.ModMain;
import com.fentetia.archipel.TestConfig;
import com.fentetia.archipel.example.ExampleHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.packs.resources.ResourceManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IslandFieldTest {
    private static final long SEED = ExampleHost.DEFAULT_SEED;

    @AfterEach
    void defaults() throws IOException {
        TestConfig.reset();
    }

    @Test
    void islandsRiseFromBeachesIntoDeepOceanWithTheirBiomes() {
        ExampleHost host = ExampleHost.boot(SEED);
        List<IslandField.IslandLocation> near = IslandField.islandsNear(0, 0, 6000);
        // Takes the smallest island whose centre is a core column, which keeps the walk to its
        // beach short.
        IslandField.IslandLocation isle = near.stream().filter(i -> IslandField.isIslandCore(i.centerX(), i.centerZ()))
                .min(Comparator.comparingDouble(IslandField.IslandLocation::radius)).orElseThrow();
        // quart-aligned columns, as the level asks the biome source
        int x0 = isle.centerX() & ~3;
        // Clearing the low two bits rounds down to a multiple of 4: 103 becomes 100 and -5 becomes
        // -8.
        int z = isle.centerZ() & ~3;
        // Every column stepped over before the first non-land one must stand above water and
        // belong to this island.
        int beach = east(x0, z, c -> c.sample().zone() != IslandField.Zone.LAND);
        for (int x = x0; x < beach; x += 4) {
            assertTrue(IslandField.surfaceY(x, z) > IslandField.WATER_LEVEL, "land at " + x);
            assertEquals(Optional.of(isle), IslandField.islandAt(x, z));
        }
        assertEquals(IslandField.Zone.BEACH, IslandField.sample(beach, z).zone());
        // The beach surface may sit one block either side of the water level.
        assertEquals(IslandField.WATER_LEVEL, IslandField.surfaceY(beach, z), 1);
        assertTrue(IslandField.isLand(beach, z));
        assertEquals(Optional.of(isle), IslandField.islandAt(beach, z));
        // The shelf is the first ocean column; deep water starts where the distance past the
        // island edge reaches the shallow band plus the seabed ramp.
        int shelf = east(beach, z, c -> c.sample().zone() == IslandField.Zone.OCEAN);
        int deep = east(shelf, z, c -> c.pastEdge() >= IslandField.SHALLOW_OCEAN + IslandField.SEABED_RAMP);
        assertEquals(IslandField.Zone.DEEP_OCEAN, IslandField.sample(deep, z).zone());
        // Deep ocean lies flat at the whole-block floor of the terrain model's deep floor height.
        assertEquals((int) Math.floor(IslandTerrainModel.deepFloor()), IslandField.surfaceY(deep, z));
        assertFalse(IslandField.isLand(deep, z));
        assertEquals(Optional.empty(), IslandField.islandAt(deep, z));
        for (int x : new int[] {x0, deep}) {
            int surface = IslandField.surfaceY(x, z);
            // Positive density four blocks below the surface and negative four above means solid
            // ground under and open space over it, both on land and at sea.
            assertTrue(IslandField.terrainDensity(x, surface - 4, z) > 0 && IslandField.terrainDensity(x, surface + 4, z) < 0);
        }

        // Reads the biome source section of the mod's islands world preset to compare its lists
        // against what the level returns.
        JsonObject source = ResourceManager.readJson("data", ModMain.id("islands"), "worldgen/world_preset").orElseThrow()
                .getAsJsonObject().getAsJsonObject("dimensions").getAsJsonObject("minecraft:overworld")
                .getAsJsonObject("generator").getAsJsonObject("biome_source");
        assertTrue(source.getAsJsonArray("land_biomes").contains(new JsonPrimitive(
                biome(host, x0, IslandField.surfaceY(x0, z) + 1, z))));
        assertTrue(Set.of("minecraft:beach", "minecraft:snowy_beach", "minecraft:stony_shore")
                .contains(biome(host, beach, 63, z)));
        for (int x : new int[] {shelf, deep}) {
            double climate = IslandField.sample(x, z).oceanClimate();
            // Ocean climate picks an entry from the preset's list: for example 0.4 falls between
            // 0.32 and 0.54, so band 1, the list's second biome.
            int band = climate < 0.32 ? 0 : climate < 0.54 ? 1 : 2;
            String list = x == deep ? "deep_ocean_biomes" : "ocean_biomes";
            assertEquals(source.getAsJsonArray(list).get(band).getAsString(), biome(host, x, 63, z));
        }
        // Fifty blocks below zero under the core, the column must be one of three cave biomes.
        assertTrue(Set.of("minecraft:lush_caves", "minecraft:dripstone_caves", "minecraft:deep_dark")
                .contains(biome(host, x0, -50, z)));

        // a three-quarter island keeps 0.62 of its reach at the centre of its gap
        assertEquals(0.62, IslandCharacter.angularReach(1.0, new IslandCharacter.AngularGap(1.0, 0.8)), 1e-9);

        // Booting with the next seed must give a different island layout around the origin.
        ExampleHost.boot(SEED + 1);
        assertNotEquals(near, IslandField.islandsNear(0, 0, 6000));
    }

    @Test
    void islandOptionsChangeWhatGenerates() throws IOException {
        ExampleHost.boot(SEED);
        List<IslandField.IslandLocation> before = IslandField.islandsNear(0, 0, 8000);
        // Remembers a core island's centre to show later that a zero frequency removes its land.
        IslandField.IslandLocation land = before.stream()
                .filter(i -> IslandField.isIslandCore(i.centerX(), i.centerZ())).findFirst().orElseThrow();
        // Querying only the MEDIUM tier returns fewer islands than the full list, and at least one
        // LARGE island lies within 60000 blocks.
        assertTrue(before.size() > IslandField.islandsNear(0, 0, 8000, IslandTier.MEDIUM).size());
        assertFalse(IslandField.islandsNear(0, 0, 60000, IslandTier.LARGE).isEmpty());

        boot("frequency = 0.0");
        assertEquals(List.of(), IslandField.islandsNear(0, 0, 8000));
        assertFalse(IslandField.isLand(land.centerX(), land.centerZ()));

        boot("scale = 0.5");
        Map<Long, IslandField.IslandLocation> full = before.stream().collect(Collectors.toMap(
                i -> (long) i.centerX() << 32 | i.centerZ() & 0xffffffffL, Function.identity()));
        // Only centres present at both scales are compared; each such island must have half its
        // full radius, and at least one must match.
        long same = IslandField.islandsNear(0, 0, 8000).stream().filter(half -> {
            IslandField.IslandLocation whole = full.get((long) half.centerX() << 32 | half.centerZ() & 0xffffffffL);
            if (whole != null) {
                assertEquals(whole.radius() / 2, half.radius(), 1e-9);
            }
            return whole != null;
        }).count();
        assertTrue(same > 0);

        // "huge" is the LARGE tier, "large" the BIG one
        boot("small_island_frequency = 0.0\nhuge_island_frequency = 0.0");
        // With the small and huge frequencies at zero, the full list equals the MEDIUM-tier query;
        // no LARGE island remains, but BIG ones still do.
        assertEquals(IslandField.islandsNear(0, 0, 8000, IslandTier.MEDIUM), IslandField.islandsNear(0, 0, 8000));
        assertEquals(List.of(), IslandField.islandsNear(0, 0, 60000, IslandTier.LARGE));
        assertFalse(IslandField.islandsNear(0, 0, 60000, IslandTier.BIG).isEmpty());
    }

    private static void boot(String islands) throws IOException {
        // Every call overwrites the whole config file with just this `[islands]` section before
        // booting.
        TestConfig.write("[islands]\n" + islands + "\n");
        ExampleHost.boot(SEED);
    }

    /** The first quart-aligned column east of x (inclusive) that matches. */
    private static int east(int x, int z, Predicate<IslandField.Column> found) {
        // Has no bound, so it loops until some column to the east matches; stepping by 4 keeps a
        // quart-aligned start aligned.
        while (!found.test(IslandField.column(x, z))) {
            x += 4;
        }
        return x;
    }

    private static String biome(ExampleHost host, int x, int y, int z) {
        // Gives the biome key as "namespace:path" text and throws for a biome holder without a
        // key.
        return host.level.getBiome(new BlockPos(x, y, z)).unwrapKey().orElseThrow().location().toString();
    }
}

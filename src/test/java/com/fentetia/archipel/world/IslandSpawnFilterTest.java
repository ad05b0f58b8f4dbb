/*
 * Checks that ocean spawns of fish and other water creatures are thinned out at sea but kept whole
 * on land, for other mob categories, and when the config turns the thinning off. Each test writes
 * a config and boots a host with the default seed. It joins a player, optionally walks east to an
 * ocean biome, and then asks the host to spawn a given number of mobs of one category, comparing
 * how many are kept. The `@AfterEach` reset stops one test's config from reaching the next.
 */
package com.fentetia.archipel.world;

import static org.junit.jupiter.api.Assertions.*;

import com.fentetia.archipel.TestConfig;
import com.fentetia.archipel.example.ExampleHost;
import com.fentetia.archipel.worldgen.IslandField;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.MobCategory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IslandSpawnFilterTest {
    @AfterEach
    void defaults() throws Exception {
        // `boot` writes a config file, so without this reset the next test class would boot with
        // it.
        TestConfig.reset();
    }

    /** Boots with the given config, joins, and goes out to sea when asked. */
    private static ExampleHost boot(final String toml, final boolean atSea) throws Exception {
        TestConfig.write(toml);
        final ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
        host.line("join Dave");
        final BlockPos pos = host.current.blockPosition();
        int x = pos.getX();
        // Steps east one chunk width (16 blocks) at a time at y 62 until the biome there is tagged
        // as ocean. It has no bound, so it relies on the default seed having an ocean east of the
        // join point.
        while (atSea && !host.level.getBiome(new BlockPos(x, 62, pos.getZ())).is(BiomeTags.IS_OCEAN)) {
            x += 16;
        }
        if (atSea) {
            host.line("tp " + x + " 62 " + pos.getZ());
        }
        return host;
    }

    @Test
    void oceansHaveFewerFishAndSeaCreatures() throws Exception {
        final ExampleHost host = boot("", true);
        // The 75 to 125 window around 100 expects about a quarter of 400 fish and about a sixth of
        // 600 creatures to be kept.
        final int fish = host.spawn(MobCategory.WATER_AMBIENT, 400);
        final int creatures = host.spawn(MobCategory.WATER_CREATURE, 600);
        assertTrue(fish > 75 && fish < 125, "fish " + fish);
        assertTrue(creatures > 75 && creatures < 125, "creatures " + creatures);
    }

    @Test
    void landAndOtherCategoriesKeepAll() throws Exception {
        final ExampleHost host = boot("", false);
        // Confirms the non-sea boot really stands on island land, so the full counts below are
        // about land.
        assertTrue(IslandField.isLand(host.current.getBlockX(), host.current.getBlockZ()));
        assertEquals(100, host.spawn(MobCategory.WATER_AMBIENT, 100));
        assertEquals(100, host.spawn(MobCategory.WATER_CREATURE, 100));
        final ExampleHost sea = boot("", true);
        // A category other than the two thinned ones keeps all 100, even at sea.
        assertEquals(100, sea.spawn(MobCategory.UNDERGROUND_WATER_CREATURE, 100));
    }

    @Test
    void configKeepsAll() throws Exception {
        // A keep-one-in of 1 keeps every spawn; the second boot rewrites the config to switch the
        // reduction off entirely.
        ExampleHost host = boot("[ocean_spawns]\nwater_ambient_keep_one_in = 1\nwater_creature_keep_one_in = 1\n", true);
        assertEquals(100, host.spawn(MobCategory.WATER_AMBIENT, 100));
        assertEquals(100, host.spawn(MobCategory.WATER_CREATURE, 100));
        host = boot("[ocean_spawns]\nreduce_ocean_spawns = false\n", true);
        assertEquals(100, host.spawn(MobCategory.WATER_AMBIENT, 100));
        assertEquals(100, host.spawn(MobCategory.WATER_CREATURE, 100));
    }
}

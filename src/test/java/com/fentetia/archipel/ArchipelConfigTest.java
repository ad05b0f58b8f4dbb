/*
 * Checks that values written to the config file are in force once the host boots, and that
 * out-of-range values fall back to defaults. Each test writes a TOML file and then boots, since
 * boot reads every config spec from disk. After each test the file is deleted and the spec
 * reloaded, so later tests start from the defaults.
 */
package com.fentetia.archipel;

import static org.junit.jupiter.api.Assertions.*;

import com.fentetia.archipel.example.ExampleHost;
import com.fentetia.archipel.worldgen.IslandTier;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ArchipelConfigTest {
    @AfterEach
    void defaults() throws Exception {
        TestConfig.reset();
    }

    /**
     * The file must exist before boot, which is the point where specs are read.
     */
    private static ExampleHost boot(final String toml) throws Exception {
        TestConfig.write(toml);
        return ExampleHost.boot(ExampleHost.DEFAULT_SEED);
    }

    @Test
    void fileIsReadAndScreenRegistered() throws Exception {
        final ExampleHost host = boot("""
                [compass]
                island_compass_enabled = false
                [island_spawn]
                per_player_island_spawn = "DISABLED"
                [ocean_spawns]
                water_creature_keep_one_in = 64
                """);
        assertEquals(ArchipelConfig.IslandSpawnMode.DISABLED, ArchipelConfig.PER_PLAYER_ISLAND_SPAWN.get());
        assertEquals(64, ArchipelConfig.WATER_CREATURE_KEEP_ONE_IN.get());
        // With the compass disabled, using a compass must send the player no message at all.
        host.line("join Erin");
        host.line("give compass");
        host.line("use");
        assertTrue(host.current.getMessages().isEmpty());
        assertEquals("Archipel Fentetia Configuration", ExampleHost.container.getCustomExtension(IConfigScreenFactory.class)
                .orElseThrow().createScreen(ExampleHost.container, null).getTitle().getString());
    }

    @Test
    void outOfRangeGivesDefault() throws Exception {
        // Each value is out of range: frequency below zero, scale above its bound, keep-one-in at
        // 0 and 65.
        boot("""
                [islands]
                frequency = -1.0
                scale = 1.5
                [ocean_spawns]
                water_ambient_keep_one_in = 0
                water_creature_keep_one_in = 65
                """);
        // The default frequency leaves the tier's own occupancy of 0.5 unchanged.
        assertEquals(0.5, ArchipelConfig.occupancy(IslandTier.SMALL, 0.5));
        assertEquals(1.0, ArchipelConfig.radiusScale());
        // Defaults read back: 4 for water ambient and 6 for water creature.
        assertEquals(4, ArchipelConfig.WATER_AMBIENT_KEEP_ONE_IN.get());
        assertEquals(6, ArchipelConfig.WATER_CREATURE_KEEP_ONE_IN.get());
    }
}

/*
 * Checks how the `per_player_island_spawn` config mode governs the gamerule. At boot only ENABLED
 * turns the rule on. After the world enables it itself and the server-started event fires again,
 * DISABLED forces it back off, while ENABLED and WORLD leave it on.
 */
package com.fentetia.archipel.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fentetia.archipel.TestConfig;
import com.fentetia.archipel.example.ExampleHost;

import java.io.IOException;
import java.util.List;

import net.neoforged.neoforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PerPlayerIslandSpawnConfigEventsTest {
    @AfterEach
    void restoreDefaults() throws IOException {
        TestConfig.reset();
    }

    @Test
    void configModeForcesTheGameruleAtServerStart() throws IOException {
        for (final String mode : List.of("ENABLED", "DISABLED", "WORLD")) {
            TestConfig.write("[island_spawn]\nper_player_island_spawn = \"" + mode + "\"\n");
            final ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
            assertEquals(mode.equals("ENABLED"), ModGameRules.perPlayerIslandSpawnEnabled(host.level.getGameRules()), mode);
            // the world's own setting, then a restart
            PerPlayerIslandSpawnService.setEnabled(host.level, true);
            // Posting the event by hand reruns the start-up handling without a new boot, so the
            // gamerule set just above is still in place.
            ExampleHost.gameBus.post(new ServerStartedEvent(host.server));
            assertEquals(!mode.equals("DISABLED"), ModGameRules.perPlayerIslandSpawnEnabled(host.level.getGameRules()), mode);
        }
    }
}

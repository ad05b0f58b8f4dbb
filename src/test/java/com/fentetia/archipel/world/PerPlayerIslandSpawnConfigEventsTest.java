package com.fentetia.archipel.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fentetia.archipel.ArchipelConfig;
import com.fentetia.archipel.example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.neoforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PerPlayerIslandSpawnConfigEventsTest {
    private static final Path CONFIG = Path.of("config/archipel_fentetia-common.toml");

    @AfterEach
    void restoreDefaults() throws IOException {
        Files.deleteIfExists(CONFIG);
        ArchipelConfig.SPEC.load(CONFIG);
    }

    @Test
    void configModeForcesTheGameruleAtServerStart() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        for (final String mode : List.of("ENABLED", "DISABLED", "WORLD")) {
            Files.writeString(CONFIG, "[island_spawn]\nper_player_island_spawn = \"" + mode + "\"\n");
            final ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
            assertEquals(mode.equals("ENABLED"), ModGameRules.perPlayerIslandSpawnEnabled(host.level.getGameRules()), mode);
            // the world's own setting, then a restart
            PerPlayerIslandSpawnService.setEnabled(host.level, true);
            ExampleHost.gameBus.post(new ServerStartedEvent(host.server));
            assertEquals(!mode.equals("DISABLED"), ModGameRules.perPlayerIslandSpawnEnabled(host.level.getGameRules()), mode);
        }
    }
}

/*
 * Drives the world creation screen through the host and checks which preset the mod's screen-init
 * handler selects. With no seed typed, islands is preselected; a typed seed leaves normal. A later
 * Init on the same state keeps a choice the player has made. Pressing the screen's checkbox sets
 * the per-player island spawn game rule in the UI state.
 */
package com.fentetia.archipel.client;

import static org.junit.jupiter.api.Assertions.*;

import com.fentetia.archipel.example.ExampleHost;
import com.fentetia.archipel.world.ModGameRules;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.neoforged.neoforge.client.event.ScreenEvent;
import org.junit.jupiter.api.Test;

class CreateWorldScreenTest {
    /**
     * JUnit makes a new instance per test method, so each test boots its own host; the mod itself
     * loads only once.
     */
    private final ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);

    private static String type(final WorldCreationUiState state) {
        // Full id of the selected preset, e.g. "archipel_fentetia:islands".
        return state.getWorldType().preset().unwrapKey().orElseThrow().location().toString();
    }

    @Test
    void islandsPreselectedAndCheckboxSetsGamerule() {
        host.line("screen");
        assertEquals("archipel_fentetia:islands", type(host.uiState));
        assertFalse(host.uiState.getGameRules().getBoolean(ModGameRules.PER_PLAYER_ISLAND_SPAWN));
        host.line("click");
        assertTrue(host.uiState.getGameRules().getBoolean(ModGameRules.PER_PLAYER_ISLAND_SPAWN));
    }

    @Test
    void seedTypedOrSecondInitLeavesChoice() {
        // A typed seed leaves the default minecraft:normal selected.
        host.line("screen 12345");
        assertEquals("minecraft:normal", type(host.uiState));
        // New state with the same preset list and an empty seed, so the first Init selects
        // islands.
        final WorldCreationUiState state = new WorldCreationUiState(host.uiState.getNormalPresetList(), "");
        final CreateWorldScreen screen = new CreateWorldScreen(new Minecraft(), state);
        ExampleHost.gameBus.post(new ScreenEvent.Init.Post(screen));
        assertEquals("archipel_fentetia:islands", type(state));
        // Index 0 is minecraft:normal, because screen puts it first; the second Init must keep
        // that choice.
        state.setWorldType(state.getNormalPresetList().get(0));
        ExampleHost.gameBus.post(new ScreenEvent.Init.Post(screen));
        assertEquals("minecraft:normal", type(state));
    }
}

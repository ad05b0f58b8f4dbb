/*
 * Adds a checkbox to the world creation screen once that screen has finished initialising, bound
 * to the per-player island spawn game rule held in the screen's UI state. Its initial tick is read
 * from that rule and each toggle writes the rule back, so the world is created with the chosen
 * value and a rebuilt screen shows the current setting.
 */
package com.fentetia.archipel.client;

import com.fentetia.archipel.ModMain;
import com.fentetia.archipel.world.ModGameRules;

import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/** Case à cocher de la création de monde pour l'île par joueur. */
@EventBusSubscriber(modid = ModMain.MODID, value = Dist.CLIENT)
public final class PerPlayerIslandSpawnCreateWorldHandler {
    private PerPlayerIslandSpawnCreateWorldHandler() {}

    @SubscribeEvent
    public static void onCreateWorldScreenInit(final ScreenEvent.Init.Post event) {
        // Init.Post fires for every screen and again whenever a screen is re-initialised, so a
        // fresh checkbox is made each time; reading the rule keeps its state across rebuilds.
        if (event.getScreen() instanceof CreateWorldScreen createWorldScreen) {
            final WorldCreationUiState uiState = createWorldScreen.getUiState();
            final boolean selected = uiState.getGameRules().getBoolean(ModGameRules.PER_PLAYER_ISLAND_SPAWN);

            // The position is computed from the screen's current height, 8 pixels from the left
            // and 52 above the bottom edge.
            final Checkbox checkbox = Checkbox.builder(
                            Component.translatable("archipel_fentetia.world.per_player_island_spawn"),
                            createWorldScreen.getMinecraft().font)
                    .pos(8, createWorldScreen.height - 52)
                    .selected(selected)
                    .onValueChange((cb, checked) -> uiState.getGameRules()
                            .getRule(ModGameRules.PER_PLAYER_ISLAND_SPAWN)
                            .set(checked, null))
                    .build();

            event.addListener(checkbox);
        }
    }
}

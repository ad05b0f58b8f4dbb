/*
 * After the server starts, makes the per-player island spawn game rule match the config. WORLD
 * mode leaves the rule as the world has it. ENABLED or DISABLED set it through
 * PerPlayerIslandSpawnService, only on island worlds and only when the current value differs.
 */
package com.fentetia.archipel.world;

import com.fentetia.archipel.ArchipelConfig;
import com.fentetia.archipel.ModMain;
import com.fentetia.archipel.worldgen.IslandWorldType;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

@EventBusSubscriber(modid = "archipel_fentetia")
public final class PerPlayerIslandSpawnConfigEvents {
    private PerPlayerIslandSpawnConfigEvents() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        final ArchipelConfig.IslandSpawnMode mode = ArchipelConfig.PER_PLAYER_ISLAND_SPAWN.get();
        if (mode == ArchipelConfig.IslandSpawnMode.WORLD) {
            return;
        }

        final ServerLevel overworld = event.getServer().overworld();
        if (!IslandWorldType.isIslandWorld(overworld)) {
            return;
        }

        final boolean enabled = mode == ArchipelConfig.IslandSpawnMode.ENABLED;
        // Returning when the rule already matches avoids a needless service call and log line on
        // every start.
        if (ModGameRules.perPlayerIslandSpawnEnabled(overworld.getGameRules()) == enabled) {
            return;
        }

        PerPlayerIslandSpawnService.setEnabled(overworld, enabled);
        ModMain.LOGGER.info("[Archipel Fentetia] Per-player island spawn {} by the config file.", enabled ? "enabled" : "disabled");
    }
}

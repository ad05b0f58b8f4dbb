/*
 * Listens for player logins and, for server-side players only, queues
 * PerPlayerIslandSpawnService.onPlayerJoin as a task on the server thread instead of running it
 * inside the event handler.
 */
package com.fentetia.archipel.world;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "archipel_fentetia")
public final class PerPlayerIslandSpawnEvents {
    private PerPlayerIslandSpawnEvents() {}

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        player.getServer().execute(() -> PerPlayerIslandSpawnService.onPlayerJoin(player));
    }
}

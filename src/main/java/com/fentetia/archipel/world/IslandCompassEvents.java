/*
 * Wires the island compass into server-side player events: right-clicking with a compass moves it
 * to the next island and consumes the click, each player tick advances calibration, and logout
 * cancels calibration. Clicks and ticks are handled only when the compass config option is on and
 * the player is in an island world. Logout cleanup skips those checks.
 */
package com.fentetia.archipel.world;

import com.fentetia.archipel.ArchipelConfig;
import com.fentetia.archipel.worldgen.IslandWorldType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "archipel_fentetia")
public final class IslandCompassEvents {
    private IslandCompassEvents() {
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Client-side clicks are ignored so selection happens once, on the server; the instanceof
        // check then narrows the entity to ServerPlayer for the handler.
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!isCompassActive(player)) {
            return;
        }
        ItemStack stack = event.getItemStack();
        if (!IslandCompassHandler.isCompass(stack)) {
            return;
        }
        IslandCompassHandler.selectNextIsland(player);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // Cancelling with SUCCESS stops the item's normal use while still reporting the
        // interaction as handled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!isCompassActive(player)) {
            return;
        }
        IslandCompassHandler.tickCalibration(player);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        IslandCompassHandler.cancelCalibration(player);
    }

    /**
     * The config value is read on every call, so changing it applies to the next click or tick.
     */
    private static boolean isCompassActive(ServerPlayer player) {
        return ArchipelConfig.ISLAND_COMPASS_ENABLED.get()
                && IslandWorldType.isIslandWorld(player.serverLevel());
    }
}

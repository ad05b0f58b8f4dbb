// Stand-in for NeoForge's PlayerInteractEvent (host class): a player using what they hold.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    protected PlayerInteractEvent(final Player player) {
        super(player);
    }

    /** Right click with an item; when cancelled, the cancellation result is the outcome. */
    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        private final InteractionHand hand;
        private InteractionResult cancellationResult = InteractionResult.PASS;

        public RightClickItem(final Player player, final InteractionHand hand) {
            super(player);
            this.hand = hand;
        }

        public ItemStack getItemStack() {
            return getEntity().getItemInHand(hand);
        }

        public void setCancellationResult(final InteractionResult result) {
            cancellationResult = result;
        }
    }
}

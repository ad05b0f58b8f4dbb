// Stand-in for NeoForge's PlayerTickEvent (host class): posted for each player on every server tick.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class PlayerTickEvent extends PlayerEvent {
    protected PlayerTickEvent(final Player player) {
        super(player);
    }

    /** After the player's tick. */
    public static class Post extends PlayerTickEvent {
        public Post(final Player player) {
            super(player);
        }
    }
}

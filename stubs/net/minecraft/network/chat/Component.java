// Stand-in for Minecraft's Component (host class): chat text, literal or translated from the lang files.
package net.minecraft.network.chat;

public interface Component {
    /** The text as the en_us lang files render it. */
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }
}

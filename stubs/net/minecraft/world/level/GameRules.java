// Stand-in for Minecraft's GameRules (host class): registered rule types and one world's rule values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Unlike Minecraft, registering an id twice gives a second key instead of throwing, the category
 * is ignored, and setting a value fires no change callback.
 */
public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    /** This world's values, each made from its rule's default when first read. */
    private final Map<Key<?>, Object> values = new HashMap<>();

    public static <T> Key<T> register(String id, Category category, Type<T> type) {
        Key<T> key = new Key<>(id);
        TYPES.put(key, type);
        return key;
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> TYPES.get(k).factory.get());
    }

    public enum Category {
        PLAYER
    }

    public static final class Key<T> {
        private final String id;

        private Key(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static final class Type<T> {
        private final Supplier<T> factory;

        private Type(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public static final class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) {
            this.value = value;
        }

        public static Type<BooleanValue> create(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean get() {
            return value;
        }

        public void set(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}

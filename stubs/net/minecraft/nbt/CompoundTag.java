// Stand-in for Minecraft's CompoundTag (host class): named NBT values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public Tag get(String name) {
        return tags.get(name);
    }

    public void put(String name, Tag tag) {
        tags.put(name, tag);
    }

    public void putInt(String name, int value) {
        put(name, new IntTag(value));
    }

    public void putLong(String name, long value) {
        put(name, new LongTag(value));
    }

    public void putBoolean(String name, boolean value) {
        put(name, new ByteTag((byte) (value ? 1 : 0)));
    }

    /** The int stored under the name, or 0. */
    public int getInt(String name) {
        return get(name) instanceof IntTag tag ? tag.value() : 0;
    }

    public long getLong(String name) {
        return get(name) instanceof LongTag tag ? tag.value() : 0L;
    }

    public boolean getBoolean(String name) {
        return get(name) instanceof ByteTag tag && tag.value() != 0;
    }

    /** The compound stored under the name, or an empty one. */
    public CompoundTag getCompound(String name) {
        return get(name) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** The list stored under the name, or an empty one (every list here holds one element type). */
    public ListTag getList(String name, int type) {
        return get(name) instanceof ListTag tag ? tag : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((name, tag) -> copy.put(name, tag.copy()));
        return copy;
    }
}

// Stand-in for Minecraft's Tag (host class): an NBT value.
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;

    /** A copy that shares nothing mutable with this tag. */
    default Tag copy() {
        return this;
    }
}

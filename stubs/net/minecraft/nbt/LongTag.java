// Stand-in for Minecraft's LongTag (host class): a long NBT value.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
}

// Stand-in for Minecraft's IntTag (host class): an int NBT value.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
}

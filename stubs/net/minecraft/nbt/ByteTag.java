// Stand-in for Minecraft's ByteTag (host class): a byte (or boolean) NBT value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
}

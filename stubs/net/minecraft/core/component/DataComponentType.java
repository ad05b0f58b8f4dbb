// Stand-in for Minecraft's DataComponentType (host class): the key of one kind of item data.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}

// Stand-in for Minecraft's Items (host class): the items the mod and the host use.
package net.minecraft.world.item;

public final class Items {
    public static final Item COMPASS = new Item("compass");

    private Items() {
    }
}

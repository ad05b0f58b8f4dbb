// Stand-in for Minecraft's Blocks (host class): the blocks the mod and the placeholder shipwreck use.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block WATER = new Block("water");
    public static final Block STONE = new Block("stone");
    public static final Block OAK_PLANKS = new Block("oak_planks");
    public static final Block CHEST = new Block("chest");

    private Blocks() {
    }
}

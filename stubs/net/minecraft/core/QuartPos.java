// Stand-in for Minecraft's QuartPos (host class): converts between block and quart (4-block) coordinates.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {
    }

    public static int toBlock(int quart) {
        return quart << 2;
    }
}

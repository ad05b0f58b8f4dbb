// Stand-in for Minecraft's Mirror (host class): structure mirroring (none here).
package net.minecraft.world.level.block;

/**
 * Only NONE here; the game also has LEFT_RIGHT and FRONT_BACK.
 */
public enum Mirror {
    NONE
}

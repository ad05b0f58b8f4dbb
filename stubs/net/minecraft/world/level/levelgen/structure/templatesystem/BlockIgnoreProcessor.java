// Stand-in for Minecraft's BlockIgnoreProcessor (host class): which template blocks are not placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public enum BlockIgnoreProcessor {
    STRUCTURE_AND_AIR
}

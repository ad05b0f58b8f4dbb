// Stand-in for Minecraft's LiquidSettings (host class): how a structure treats water it is placed in.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public enum LiquidSettings {
    APPLY_WATERLOGGING
}

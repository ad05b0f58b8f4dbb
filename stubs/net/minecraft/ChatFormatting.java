// Stand-in for Minecraft's ChatFormatting (host class): the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY, GREEN, AQUA, RED
}

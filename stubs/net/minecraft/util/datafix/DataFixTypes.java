// Stand-in for Minecraft's DataFixTypes (host class): the kind of saved data (no upgrades here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}

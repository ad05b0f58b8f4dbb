// Stand-in for Minecraft's StructureManager (host class): named in a mixin's signature only.
package net.minecraft.world.level;

public class StructureManager {
}

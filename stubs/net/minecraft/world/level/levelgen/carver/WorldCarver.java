// Stand-in for Minecraft's WorldCarver (host class): the element type of the carver registry.
package net.minecraft.world.level.levelgen.carver;

public class WorldCarver<C> {
}

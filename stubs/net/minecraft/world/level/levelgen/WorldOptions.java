// Stand-in for Minecraft's WorldOptions (host class): the world seed.
package net.minecraft.world.level.levelgen;

public record WorldOptions(long seed) {
}

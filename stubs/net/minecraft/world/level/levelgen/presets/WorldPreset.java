// Stand-in for Minecraft's WorldPreset (host class): a world type, known by its registry key.
package net.minecraft.world.level.levelgen.presets;

public class WorldPreset {
}

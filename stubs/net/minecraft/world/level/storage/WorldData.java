// Stand-in for Minecraft's WorldData (host class): the saved world's generation options.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public record WorldData(WorldOptions worldGenOptions) {
}

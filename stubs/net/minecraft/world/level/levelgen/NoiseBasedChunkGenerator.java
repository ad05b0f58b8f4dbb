// Stand-in for Minecraft's NoiseBasedChunkGenerator (host class): a biome source and the id of its noise settings.
package net.minecraft.world.level.levelgen;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final ResourceLocation settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, ResourceLocation settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public ResourceLocation getSettings() {
        return settings;
    }
}

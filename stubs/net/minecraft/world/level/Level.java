// Stand-in for Minecraft's Level (host class): a dimension's blocks, block entities, random and biomes.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Blocks and block entities live in maps, with no chunks or neighbour updates.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    /** Blocks set in this level; an absent position is air. */
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, long seed) {
        this.dimension = dimension;
        // The random is seeded from the world seed, so runs repeat, while Minecraft's level random
        // is unseeded.
        this.random = RandomSource.create(seed);
    }

    public abstract MinecraftServer getServer();

    public abstract ServerChunkCache getChunkSource();

    public boolean isClientSide() {
        return false;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /** The biome the generator's biome source gives at the position's quart coordinates. */
    public Holder<Biome> getBiome(BlockPos pos) {
        return getChunkSource().getGenerator().getBiomeSource()
                .getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2, null);
    }

    public int getMinBuildHeight() {
        // These are fixed overworld limits for every dimension; Minecraft reads them from the
        // dimension type.
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets the block; a chest gets a fresh container block entity, any other block none. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blockEntities.remove(pos);
        if (state.is(Blocks.AIR)) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (state.is(Blocks.CHEST)) {
            setBlockEntity(new RandomizableContainerBlockEntity(pos));
        }
        // This always returns true, while Minecraft returns false outside the build height or when
        // the state is unchanged.
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }
}

// Stand-in for Minecraft's WorldGenLevel (host class): the level as features see it while a chunk generates.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel {
    ServerLevel getLevel();

    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    int getMinBuildHeight();

    int getMaxBuildHeight();
}

// Stand-in for Minecraft's PlayerRespawnLogic (host class): finds a spawn on the solid top block of a chunk.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PlayerRespawnLogic {
    private PlayerRespawnLogic() {
    }

    /** The position above the first column's top block that is neither air nor water, or null. */
    public static BlockPos getSpawnPosInChunk(ServerLevel level, ChunkPos chunk) {
        for (int x = chunk.getMinBlockX(); x < chunk.getMinBlockX() + 16; x++) {
            for (int z = chunk.getMinBlockZ(); z < chunk.getMinBlockZ() + 16; z++) {
                for (int y = level.getMaxBuildHeight() - 1; y >= level.getMinBuildHeight(); y--) {
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    if (state.is(Blocks.WATER)) {
                        break;
                    }
                    if (!state.is(Blocks.AIR)) {
                        return new BlockPos(x, y + 1, z);
                    }
                }
            }
        }
        return null;
    }
}

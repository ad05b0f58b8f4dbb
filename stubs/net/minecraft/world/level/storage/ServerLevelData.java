// Stand-in for Minecraft's ServerLevelData (host class): the level's shared spawn.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public class ServerLevelData {
    private BlockPos spawn = new BlockPos(0, 64, 0);

    public BlockPos getSpawnPos() {
        return spawn;
    }

    public void setSpawn(BlockPos spawn, float angle) {
        this.spawn = spawn;
    }
}

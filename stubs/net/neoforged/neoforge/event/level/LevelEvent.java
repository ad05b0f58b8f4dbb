// Stand-in for NeoForge's LevelEvent (host class): events about a level (world spawn, mob spawns).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class LevelEvent extends Event {
    private final Level level;

    protected LevelEvent(final Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    /** Posted when a new world picks its spawn; cancelled when a listener has set it. */
    public static class CreateSpawnPosition extends LevelEvent implements ICancellableEvent {
        private final ServerLevelData settings;

        public CreateSpawnPosition(final Level level, final ServerLevelData settings) {
            super(level);
            this.settings = settings;
        }

        public ServerLevelData getSettings() {
            return settings;
        }
    }

    /** Posted before mobs of a category spawn at a position; cancelled means none spawn there. */
    public static class PotentialSpawns extends LevelEvent implements ICancellableEvent {
        private final MobCategory mobCategory;
        private final BlockPos pos;

        public PotentialSpawns(final Level level, final MobCategory mobCategory, final BlockPos pos) {
            super(level);
            this.mobCategory = mobCategory;
            this.pos = pos;
        }

        public MobCategory getMobCategory() {
            return mobCategory;
        }

        public BlockPos getPos() {
            return pos;
        }
    }
}

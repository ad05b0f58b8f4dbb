/*
 * Thins water-mob spawns in ocean biomes of island worlds when the config option is on. Each
 * potential spawn in the WATER_AMBIENT or WATER_CREATURE category is cancelled at random, keeping
 * about one in the configured count. Other categories, other biomes and other world types are
 * untouched.
 */
package com.fentetia.archipel.world;

import com.fentetia.archipel.ArchipelConfig;
import com.fentetia.archipel.worldgen.IslandWorldType;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;

@EventBusSubscriber(modid = "archipel_fentetia")
public final class IslandSpawnFilter {
    private IslandSpawnFilter() {
    }

    @SubscribeEvent
    public static void onPotentialSpawns(LevelEvent.PotentialSpawns event) {
        if (!ArchipelConfig.REDUCE_OCEAN_SPAWNS.get()) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level) || !IslandWorldType.isIslandWorld(level)) {
            return;
        }
        if (!level.getBiome(event.getPos()).is(BiomeTags.IS_OCEAN)) {
            return;
        }
        if (shouldSkipAquaticSpawn(level, event.getMobCategory())) {
            event.setCanceled(true);
        }
    }

    private static boolean shouldSkipAquaticSpawn(ServerLevel level, MobCategory category) {
        if (category == MobCategory.WATER_AMBIENT) {
            // nextInt(N) returns 0 with chance 1/N, so with N = 4 three spawns in four are
            // cancelled. N must be positive, since nextInt rejects zero or less.
            return level.random.nextInt(ArchipelConfig.WATER_AMBIENT_KEEP_ONE_IN.get()) != 0;
        }
        if (category == MobCategory.WATER_CREATURE) {
            return level.random.nextInt(ArchipelConfig.WATER_CREATURE_KEEP_ONE_IN.get()) != 0;
        }
        return false;
    }
}

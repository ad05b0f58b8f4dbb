/*
 * Registers a boolean game rule in the player category, false by default, and a helper that reads
 * it.
 */
package com.fentetia.archipel.world;

import net.minecraft.world.level.GameRules;

public final class ModGameRules {
    public static final GameRules.Key<GameRules.BooleanValue> PER_PLAYER_ISLAND_SPAWN =
        GameRules.register("archipelPerPlayerIslandSpawn", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));

    private ModGameRules() {
    }

    public static boolean perPlayerIslandSpawnEnabled(GameRules rules) {
        return rules.getBoolean(PER_PLAYER_ISLAND_SPAWN);
    }
}

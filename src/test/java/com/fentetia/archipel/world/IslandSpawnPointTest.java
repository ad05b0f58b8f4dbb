/*
 * Checks that the default-seed world spawn lies on island land, exactly one block above the
 * surface height `IslandField` reports for that column, so a new player stands on the ground.
 */
package com.fentetia.archipel.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.archipel.example.ExampleHost;
import com.fentetia.archipel.worldgen.IslandField;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class IslandSpawnPointTest {
    @Test
    void worldSpawnStandsOnIslandLand() {
        final BlockPos spawn = ExampleHost.boot(ExampleHost.DEFAULT_SEED).level.getSharedSpawnPos();
        assertTrue(IslandField.isLand(spawn.getX(), spawn.getZ()));
        assertEquals(IslandField.surfaceY(spawn.getX(), spawn.getZ()) + 1, spawn.getY());
    }
}

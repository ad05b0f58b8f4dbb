/*
 * Boots the example host and checks the island generation rules: which chunk generators count as
 * island ones, how the chunk guard nests, where aquifer water is stripped or allowed around one
 * island core, and that the island field takes the running server's seed.
 */
package com.fentetia.archipel.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.archipel.example.ExampleHost;

import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class MixinRulesTest {

    @Test
    void aquiferWaterUnderIslandsIsDriedOnIslandGeneratorsOnly() {
        ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
        NoiseBasedChunkGenerator islands = (NoiseBasedChunkGenerator) host.level.getChunkSource().getGenerator();
        assertTrue(IslandWorldType.isIslandGenerator(islands));
        // Same settings, fresh generator: sharing the settings alone does not make it an island
        // generator.
        assertFalse(IslandWorldType.isIslandGenerator(new NoiseBasedChunkGenerator(null, islands.getSettings())));
        // two island chunks fill at once: the first to end leaves the other one guarded
        IslandChunkGenGuard.begin();
        IslandChunkGenGuard.begin();
        IslandChunkGenGuard.end();
        assertTrue(IslandChunkGenGuard.isActive());
        IslandChunkGenGuard.end();
        assertFalse(IslandChunkGenGuard.isActive());

        // orElseThrow fails the test if no island with a core centre lies in the searched area.
        IslandField.IslandLocation isle = IslandField.islandsNear(0, 0, 6000).stream()
                .filter(i -> IslandField.isIslandCore(i.centerX(), i.centerZ())).findFirst().orElseThrow();
        int z = isle.centerZ();
        int land = isle.centerX();
        int beach = land;
        // Walks east past beach columns still inside the edge to one whose pastEdge is positive,
        // then on to the first ocean sample.
        while (IslandField.sample(beach, z).zone() != IslandField.Zone.BEACH || IslandField.column(beach, z).pastEdge() <= 0) {
            beach++;
        }
        int ocean = beach;
        while (IslandField.sample(ocean, z).zone() != IslandField.Zone.OCEAN) {
            ocean++;
        }
        int top = IslandField.surfaceY(land, z);
        // On land, water just below the surface and at y -40 is stripped, while at the surface
        // height itself it is kept.
        assertTrue(IslandCaveAquiferRules.stripMisplacedAquiferWater(land, top - 1, z));
        assertTrue(IslandCaveAquiferRules.stripMisplacedAquiferWater(land, -40, z));
        assertFalse(IslandCaveAquiferRules.stripMisplacedAquiferWater(land, top, z));
        assertTrue(IslandCaveAquiferRules.stripMisplacedAquiferWater(beach, IslandField.surfaceY(beach, z) - 1, z));
        assertFalse(IslandCaveAquiferRules.stripMisplacedAquiferWater(ocean, IslandField.surfaceY(ocean, z) - 1, z));

        int seabed = IslandField.surfaceY(ocean, z);
        // Allowing is not the inverse of stripping: the ocean column neither strips nor allows
        // water one block below its seabed.
        assertFalse(IslandCaveAquiferRules.allowsAquiferAt(land, top + 1, z));
        assertFalse(IslandCaveAquiferRules.allowsAquiferAt(ocean, seabed - 1, z));
        assertTrue(IslandCaveAquiferRules.allowsAquiferAt(ocean, seabed, z));
        // a beach past the coast may hold water from its surface up to sea level, not below
        assertTrue(IslandCaveAquiferRules.allowsAquiferAt(beach, IslandField.surfaceY(beach, z), z));
        assertFalse(IslandCaveAquiferRules.allowsAquiferAt(beach, IslandField.surfaceY(beach, z) - 1, z));
        assertFalse(IslandCaveAquiferRules.allowsAquiferAt(beach, 64, z));
        // The scale density matches allowsAquiferAt on the ocean column: 1.0 at the seabed, 0.0
        // one block below.
        assertEquals(1.0, new IslandCaveAquiferScaleDensity().compute(new DensityFunction.SinglePointContext(ocean, seabed, z)));
        assertEquals(0.0, new IslandCaveAquiferScaleDensity().compute(new DensityFunction.SinglePointContext(ocean, seabed - 1, z)));
    }

    @Test
    void worleyCavesAreSeededWithEachServersSeed() {
        // Two boots in a row, so a seed kept from the first boot would fail the second round.
        for (long seed : new long[] {ExampleHost.DEFAULT_SEED, 42L}) {
            ExampleHost.boot(seed);
            assertEquals(ServerLifecycleHooks.getCurrentServer().getWorldData().worldGenOptions().seed(), IslandField.worldSeed());
            assertEquals(seed, IslandField.worldSeed());
        }
    }
}

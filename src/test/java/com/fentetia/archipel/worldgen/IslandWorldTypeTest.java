/*
 * Tests that the islands preset is listed as a normal world type whose overworld uses the mod's
 * own density-function types. It also checks that server start wires in a Deeper Oceans depth
 * multiplier and outside cave densities, and that modded overworld biomes join the island land
 * biomes unless tagged ocean or excluded. The `Fn` record wraps a lambda as a `DensityFunction`
 * with a fixed -64 to 64 range so tests can register their own densities. The static `depth` field
 * is what the registered multiplier returns when computed.
 */
package com.fentetia.archipel.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.archipel.TestConfig;
import com.fentetia.archipel.example.ExampleHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.function.ToDoubleFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.junit.jupiter.api.Test;

class IslandWorldTypeTest {
    private static final long SEED = ExampleHost.DEFAULT_SEED;
    /** What the stand-in Deeper Oceans multiplier reads; negative makes it throw. */
    private static volatile double depth;

    record Fn(ToDoubleFunction<FunctionContext> value) implements DensityFunction {
        public double compute(FunctionContext context) {
            return value.applyAsDouble(context);
        }

        public void fillArray(double[] values, ContextProvider provider) {
            provider.fillAllDirectly(values, this);
        }

        /** Bound to the world's seed, this guest gives twice its value. */
        public DensityFunction mapAll(Visitor visitor) {
            // Ignores the visitor and doubles the result: blockY - 20 gives -20 at y 0 unbound and
            // -40 once mapped.
            return new Fn(c -> 2 * value.applyAsDouble(c));
        }

        public double minValue() {
            return -64;
        }

        public double maxValue() {
            return 64;
        }

        public KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return null;
        }
    }

    @Test
    void islandsPresetIsANormalWorldTypeWithAnIslandOverworld() {
        // The vanilla `normal` world-preset tag must list the islands preset, so it is offered
        // alongside the normal world types.
        assertTrue(ResourceManager.listJson("data", "tags/worldgen/world_preset").get(ResourceLocation.withDefaultNamespace("normal"))
                .getAsJsonObject().getAsJsonArray("values").contains(new JsonPrimitive("archipel_fentetia:islands")));
        ExampleHost host = ExampleHost.boot(SEED);
        assertTrue(IslandWorldType.isIslandWorld(host.level));
        NoiseBasedChunkGenerator generator = (NoiseBasedChunkGenerator) host.level.getChunkSource().getGenerator();
        assertTrue(IslandWorldType.isIslandGenerator(generator));
        String settings = ResourceManager.readJson("data", generator.getSettings(), "worldgen/noise_settings")
                .orElseThrow().toString();
        // Finds each use of a mod density type in the noise settings JSON text; repeats count once
        // per occurrence.
        Matcher type = Pattern.compile("\"type\":\"(archipel_fentetia:[a-z_]+)\"").matcher(settings);
        int found = 0;
        for (; type.find(); found++) {
            MapCodec<? extends DensityFunction> codec = BuiltInRegistries.DENSITY_FUNCTION_TYPE.get(ResourceLocation.parse(type.group(1)));
            assertNotNull(codec, type.group(1));
            // Each type must be registered, and parsing an empty object must give a function whose
            // codec leads back to the same MapCodec.
            assertSame(codec, codec.codec().parse(JsonOps.INSTANCE, new JsonObject()).getOrThrow().codec().codec());
        }
        assertTrue(found >= 9);
    }

    @Test
    void serverStartSetsUpDeeperOceansAndGuestCaves() {
        ExampleHost host = ExampleHost.boot(SEED);
        // Before any outside mod is wired in, the deep floor is 28 and the guest caves give 64 at
        // y 0.
        assertEquals(28.0, IslandTerrainModel.deepFloor());
        assertEquals(64.0, guestCaves(0));
        registerDeeperOceans();
        Registry<DensityFunction> densities = host.server.registryAccess().registryOrThrow(Registries.DENSITY_FUNCTION);
        // Only this function is expected to count as a guest cave; the results below match it
        // alone (0 - 20 = -20, 25 - 20 = 5).
        densities.register(density("worley_noise"), new Fn(c -> c.blockY() - 20));
        // not a cave by its name, and never air: both left out
        densities.register(density("noise"), new Fn(c -> c.blockY() - 30));
        densities.register(density("worley_stone"), new Fn(c -> 2));
        // Makes the `deeper_oceans` mod appear loaded so the start-up listeners look for its
        // multiplier.
        ModList.get().add("deeper_oceans");
        try {
            depth = 1.5;
            ExampleHost.gameBus.post(new ServerAboutToStartEvent(host.server));
            // A multiplier of 1.5 moves the floor to 63 - 52.5 = 10.5.
            assertEquals(63 - 35 * 1.5, IslandTerrainModel.deepFloor());
            int x = 0;
            // Steps 64 blocks east along z 0 until a stretch of open water is found, where the
            // floor should show as whole block 10.
            while (!IslandField.openWater(x, 0, 100)) {
                x += 64;
            }
            assertEquals((int) Math.floor(63 - 35 * 1.5), IslandField.surfaceY(x, 0));
            assertEquals(-20.0, guestCaves(0));
            assertEquals(5.0, guestCaves(25));
            // the level binds the guests when it binds its noise router
            assertEquals(-40.0, new GuestCaveDensity().mapAll(new DensityFunction.Visitor() { })
                    .compute(new DensityFunction.SinglePointContext(0, 0, 0)));

            depth = Double.NaN;
            ExampleHost.gameBus.post(new ServerAboutToStartEvent(host.server));
            // A NaN multiplier gives the same floor as a multiplier of 2.0: 63 - 70 = -7.
            assertEquals(63 - 35 * 2.0, IslandTerrainModel.deepFloor());
            depth = 4;
            ExampleHost.gameBus.post(new ServerAboutToStartEvent(host.server));
            // A multiplier of 4 gives -48, higher than 63 - 140 = -77, so the floor is held at -48
            // here.
            assertEquals(-48.0, IslandTerrainModel.deepFloor());

            // the multiplier throws: that listener is reset, the guest caves (listed after it) still come in
            depth = -1;
            // Empties the guest list first, so the -20 below shows that `configure` added the cave
            // function back after the multiplier threw.
            GuestCaveDensity.install(List.of());
            WorldgenListeners.configure(host.server.registryAccess());
            assertEquals(28.0, IslandTerrainModel.deepFloor());
            assertEquals(-20.0, guestCaves(0));
        } finally {
            // Removes the mod and stops the host even if an assertion failed; after the stop both
            // the floor and the guest caves are back at their defaults.
            ModList.get().remove("deeper_oceans");
            host.stop();
        }
        assertEquals(28.0, IslandTerrainModel.deepFloor());
        assertEquals(64.0, guestCaves(100));
    }

    @Test
    void moddedOverworldBiomesJoinTheIslandsUnlessExcludedOrNotLand() throws IOException {
        Registry<Biome> biomes = BuiltInRegistries.BIOME;
        Holder.Reference<Biome> isle = biomes.register(ResourceKey.create(Registries.BIOME, id("isle")), new Biome(0.8F));
        Holder.Reference<Biome> reef = biomes.register(ResourceKey.create(Registries.BIOME, id("reef")), new Biome(0.8F));
        Holder.Reference<Biome> banned = biomes.register(ResourceKey.create(Registries.BIOME, id("banned")), new Biome(0.8F));
        TagKey<Biome> excluded = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("archipel_fentetia", "island_land_excluded"));
        // Isle and reef are overworld biomes, banned sits only in the conventional overworld tag,
        // reef is also an ocean, and banned is excluded.
        biomes.bindTag(BiomeTags.IS_OVERWORLD, List.of(isle, reef));
        biomes.bindTag(IslandLandBiomes.conventional("is_overworld"), List.of(banned));
        biomes.bindTag(BiomeTags.IS_OCEAN, List.of(reef));
        biomes.bindTag(excluded, List.of(banned));
        try {
            // Only isle may join: reef is an ocean and banned is excluded.
            Set<Holder<Biome>> possible = ExampleHost.boot(SEED).level.getChunkSource().getGenerator().getBiomeSource().possibleBiomes();
            assertTrue(possible.contains(isle));
            assertFalse(possible.contains(reef) || possible.contains(banned));
            // With modded biomes switched off in the config, even isle is left out.
            TestConfig.write("[worldgen]\ninclude_modded_biomes = false\n");
            assertFalse(ExampleHost.boot(SEED).level.getChunkSource().getGenerator().getBiomeSource().possibleBiomes().contains(isle));
        } finally {
            // keeps the test biome out of every later boot
            biomes.bindTag(excluded, List.of(isle));
            IslandLandBiomes.clear();
            TestConfig.reset();
        }
    }

    private static void registerDeeperOceans() {
        ResourceLocation multiplier = ResourceLocation.fromNamespaceAndPath("deeper_oceans", "depth_multiplier");
        // The registry outlives a single test, so the type is registered only if it is not already
        // there.
        if (!BuiltInRegistries.DENSITY_FUNCTION_TYPE.containsKey(multiplier)) {
            BuiltInRegistries.DENSITY_FUNCTION_TYPE.register(ResourceKey.create(Registries.DENSITY_FUNCTION_TYPE, multiplier),
                    MapCodec.unit(new Fn(c -> {
                        if (depth < 0) {
                            throw new IllegalStateException("unreadable multiplier");
                        }
                        return depth;
                    })));
        }
    }

    private static ResourceKey<DensityFunction> density(String path) {
        return ResourceKey.create(Registries.DENSITY_FUNCTION, id(path));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("archipel_test", path);
    }

    private static double guestCaves(int y) {
        // Computes a fresh, unbound guest cave density at column 0, 0 and the given height.
        return new GuestCaveDensity().compute(new DensityFunction.SinglePointContext(0, y, 0));
    }
}

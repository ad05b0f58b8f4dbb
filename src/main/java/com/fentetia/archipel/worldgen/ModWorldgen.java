/*
 * Declares the deferred registers for the archipelago's worldgen types under the archipel_fentetia
 * namespace, plus holders for one feature, one biome source codec and eleven density function
 * codecs. A holder's supplier runs only when its register fires during registration, so a holder
 * can be resolved only after that. No entry exists until each register is attached to the mod
 * event bus.
 */
package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Enregistrements worldgen de l'Archipel : source de biomes, types de fonctions de densité et feature
 *  d'épave. */
public final class ModWorldgen {

    /**
     * Biome source types are registered as codecs; the id given to each entry is the type name a
     * dimension's biome source uses.
     */
    public static final DeferredRegister<MapCodec<? extends BiomeSource>> BIOME_SOURCES =
            DeferredRegister.create(BuiltInRegistries.BIOME_SOURCE, "archipel_fentetia");

    /**
     * Density function types are also codecs; a noise setting names one by its full id, for
     * example archipel_fentetia:island_terrain.
     */
    public static final DeferredRegister<MapCodec<? extends DensityFunction>> DENSITY_FUNCTIONS =
            DeferredRegister.create(BuiltInRegistries.DENSITY_FUNCTION_TYPE, "archipel_fentetia");

    // Épave de proche côte, une par île (cf. IslandWreckFeature).
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(BuiltInRegistries.FEATURE, "archipel_fentetia");

    /**
     * The supplier builds a new feature with the empty configuration codec, so configured features
     * of this type carry no settings; every placement decision is made in
     * IslandWreckFeature.place.
     */
    public static final DeferredHolder<Feature<?>, IslandWreckFeature> ISLAND_WRECK =
            FEATURES.register("island_wreck", () -> new IslandWreckFeature(NoneFeatureConfiguration.CODEC));

    /**
     * This registers the existing static codec instead of building a new one, so the registry
     * entry and IslandBiomeSource.CODEC are the same object.
     */
    public static final DeferredHolder<MapCodec<? extends BiomeSource>, MapCodec<IslandBiomeSource>> ISLAND_BIOME_SOURCE =
            BIOME_SOURCES.register("island", () -> IslandBiomeSource.CODEC);

    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<IslandContinentsDensity>> ISLAND_CONTINENTS =
            DENSITY_FUNCTIONS.register("island_continents", () -> IslandContinentsDensity.DATA_CODEC);
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<IslandOceanDensity>> ISLAND_OCEAN =
            DENSITY_FUNCTIONS.register("island_ocean", () -> IslandOceanDensity.DATA_CODEC);
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<IslandLandMaskDensity>> ISLAND_LAND_MASK =
            DENSITY_FUNCTIONS.register("island_land_mask", () -> IslandLandMaskDensity.DATA_CODEC);
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<IslandErosionDensity>> ISLAND_EROSION =
            DENSITY_FUNCTIONS.register("island_erosion", () -> IslandErosionDensity.DATA_CODEC);
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<IslandDepthDensity>> ISLAND_DEPTH =
            DENSITY_FUNCTIONS.register("island_depth", () -> IslandDepthDensity.DATA_CODEC);
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<IslandTerrainDensity>> ISLAND_TERRAIN =
            DENSITY_FUNCTIONS.register("island_terrain", () -> IslandTerrainDensity.DATA_CODEC);
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<IslandRidgesDensity>> ISLAND_RIDGES =
            DENSITY_FUNCTIONS.register("island_ridges", () -> IslandRidgesDensity.DATA_CODEC);

    /**
     * From here on, the ids carry no island_ prefix; data refers to the id, for example
     * archipel_fentetia:aquifer_flood_scale, never to the field name.
     */
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<IslandAquiferFloodScaleDensity>> ISLAND_AQUIFER_FLOOD_SCALE =
            DENSITY_FUNCTIONS.register("aquifer_flood_scale", () -> IslandAquiferFloodScaleDensity.DATA_CODEC);
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<IslandCaveAquiferScaleDensity>> CAVE_AQUIFER_SCALE =
            DENSITY_FUNCTIONS.register("cave_aquifer_scale", () -> IslandCaveAquiferScaleDensity.DATA_CODEC);
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<IslandOceanCaveCeilingDensity>> OCEAN_CAVE_CEILING =
            DENSITY_FUNCTIONS.register("ocean_cave_ceiling", () -> IslandOceanCaveCeilingDensity.DATA_CODEC);
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<GuestCaveDensity>> GUEST_CAVES =
            DENSITY_FUNCTIONS.register("guest_caves", () -> GuestCaveDensity.DATA_CODEC);

    /**
     * The class holds only static registrations, so it is never instantiated.
     */
    private ModWorldgen() {
    }
}

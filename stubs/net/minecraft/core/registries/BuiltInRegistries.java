// Stand-in for Minecraft's BuiltInRegistries (host class): the game's static registries.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Holds only five registries plus the root, unlike the game's class, which holds every static
 * registry and has no biome registry, since the game loads biomes from data packs.
 */
public final class BuiltInRegistries {
    /** Every registry below, by its key's location. */
    public static final Registry<Registry<?>> REGISTRY =
            new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final Registry<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPE =
            register(new Registry<>(Registries.DENSITY_FUNCTION_TYPE));
    public static final Registry<MapCodec<? extends BiomeSource>> BIOME_SOURCE = register(new Registry<>(Registries.BIOME_SOURCE));
    public static final Registry<Feature<?>> FEATURE = register(new Registry<>(Registries.FEATURE));
    public static final Registry<WorldCarver<?>> CARVER = register(new Registry<>(Registries.CARVER));
    /** The vanilla biomes of {@link Biomes}, their tags bound. */
    public static final Registry<Biome> BIOME = register(Biomes.vanilla());

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> register(Registry<T> registry) {
        REGISTRY.register(ResourceKey.create(REGISTRY.key(), registry.key().location()), registry);
        return registry;
    }
}

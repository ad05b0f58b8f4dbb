// Stand-in for Minecraft's Biomes (host class): vanilla 1.21.1 overworld biomes, base temperatures and tags.
package net.minecraft.world.level.biome;

import static net.minecraft.tags.BiomeTags.IS_BEACH;
import static net.minecraft.tags.BiomeTags.IS_DEEP_OCEAN;
import static net.minecraft.tags.BiomeTags.IS_OCEAN;
import static net.minecraft.tags.BiomeTags.IS_OVERWORLD;
import static net.minecraft.tags.BiomeTags.IS_RIVER;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * This is a fixed table of the vanilla overworld biomes that also fills their registry;
 * Minecraft's Biomes holds only keys, Nether and End ones included, and loads biome data from data
 * packs.
 */
public final class Biomes {
    private static final Registry<Biome> VANILLA = new Registry<>(Registries.BIOME);

    public static final ResourceKey<Biome> PLAINS = register("plains", 0.8F);
    public static final ResourceKey<Biome> SUNFLOWER_PLAINS = register("sunflower_plains", 0.8F);
    public static final ResourceKey<Biome> SNOWY_PLAINS = register("snowy_plains", 0.0F);
    public static final ResourceKey<Biome> ICE_SPIKES = register("ice_spikes", 0.0F);
    public static final ResourceKey<Biome> DESERT = register("desert", 2.0F);
    public static final ResourceKey<Biome> SWAMP = register("swamp", 0.8F);
    public static final ResourceKey<Biome> MANGROVE_SWAMP = register("mangrove_swamp", 0.8F);
    public static final ResourceKey<Biome> FOREST = register("forest", 0.7F);
    public static final ResourceKey<Biome> FLOWER_FOREST = register("flower_forest", 0.7F);
    public static final ResourceKey<Biome> BIRCH_FOREST = register("birch_forest", 0.6F);
    public static final ResourceKey<Biome> DARK_FOREST = register("dark_forest", 0.7F);
    public static final ResourceKey<Biome> OLD_GROWTH_BIRCH_FOREST = register("old_growth_birch_forest", 0.6F);
    public static final ResourceKey<Biome> OLD_GROWTH_PINE_TAIGA = register("old_growth_pine_taiga", 0.3F);
    public static final ResourceKey<Biome> OLD_GROWTH_SPRUCE_TAIGA = register("old_growth_spruce_taiga", 0.25F);
    public static final ResourceKey<Biome> TAIGA = register("taiga", 0.25F);
    public static final ResourceKey<Biome> SNOWY_TAIGA = register("snowy_taiga", -0.5F);
    public static final ResourceKey<Biome> SAVANNA = register("savanna", 2.0F);
    public static final ResourceKey<Biome> SAVANNA_PLATEAU = register("savanna_plateau", 2.0F);
    public static final ResourceKey<Biome> WINDSWEPT_HILLS = register("windswept_hills", 0.2F);
    public static final ResourceKey<Biome> WINDSWEPT_GRAVELLY_HILLS = register("windswept_gravelly_hills", 0.2F);
    public static final ResourceKey<Biome> WINDSWEPT_FOREST = register("windswept_forest", 0.2F);
    public static final ResourceKey<Biome> WINDSWEPT_SAVANNA = register("windswept_savanna", 2.0F);
    public static final ResourceKey<Biome> JUNGLE = register("jungle", 0.95F);
    public static final ResourceKey<Biome> SPARSE_JUNGLE = register("sparse_jungle", 0.95F);
    public static final ResourceKey<Biome> BAMBOO_JUNGLE = register("bamboo_jungle", 0.95F);
    public static final ResourceKey<Biome> BADLANDS = register("badlands", 2.0F);
    public static final ResourceKey<Biome> ERODED_BADLANDS = register("eroded_badlands", 2.0F);
    public static final ResourceKey<Biome> WOODED_BADLANDS = register("wooded_badlands", 2.0F);
    public static final ResourceKey<Biome> MEADOW = register("meadow", 0.5F);
    public static final ResourceKey<Biome> CHERRY_GROVE = register("cherry_grove", 0.5F);
    public static final ResourceKey<Biome> GROVE = register("grove", -0.2F);
    public static final ResourceKey<Biome> SNOWY_SLOPES = register("snowy_slopes", -0.3F);
    public static final ResourceKey<Biome> FROZEN_PEAKS = register("frozen_peaks", -0.7F);
    public static final ResourceKey<Biome> JAGGED_PEAKS = register("jagged_peaks", -0.7F);
    public static final ResourceKey<Biome> STONY_PEAKS = register("stony_peaks", 1.0F);
    public static final ResourceKey<Biome> MUSHROOM_FIELDS = register("mushroom_fields", 0.9F);
    public static final ResourceKey<Biome> RIVER = register("river", 0.5F, IS_RIVER);
    public static final ResourceKey<Biome> FROZEN_RIVER = register("frozen_river", 0.0F, IS_RIVER);
    public static final ResourceKey<Biome> BEACH = register("beach", 0.8F, IS_BEACH);
    public static final ResourceKey<Biome> SNOWY_BEACH = register("snowy_beach", 0.05F, IS_BEACH);
    public static final ResourceKey<Biome> STONY_SHORE = register("stony_shore", 0.2F);
    public static final ResourceKey<Biome> WARM_OCEAN = register("warm_ocean", 0.5F, IS_OCEAN);
    public static final ResourceKey<Biome> LUKEWARM_OCEAN = register("lukewarm_ocean", 0.5F, IS_OCEAN);
    public static final ResourceKey<Biome> DEEP_LUKEWARM_OCEAN = register("deep_lukewarm_ocean", 0.5F, IS_OCEAN, IS_DEEP_OCEAN);
    public static final ResourceKey<Biome> OCEAN = register("ocean", 0.5F, IS_OCEAN);
    public static final ResourceKey<Biome> DEEP_OCEAN = register("deep_ocean", 0.5F, IS_OCEAN, IS_DEEP_OCEAN);
    public static final ResourceKey<Biome> COLD_OCEAN = register("cold_ocean", 0.5F, IS_OCEAN);
    public static final ResourceKey<Biome> DEEP_COLD_OCEAN = register("deep_cold_ocean", 0.5F, IS_OCEAN, IS_DEEP_OCEAN);
    public static final ResourceKey<Biome> FROZEN_OCEAN = register("frozen_ocean", 0.0F, IS_OCEAN);
    public static final ResourceKey<Biome> DEEP_FROZEN_OCEAN = register("deep_frozen_ocean", 0.5F, IS_OCEAN, IS_DEEP_OCEAN);
    public static final ResourceKey<Biome> DRIPSTONE_CAVES = register("dripstone_caves", 0.8F);
    public static final ResourceKey<Biome> LUSH_CAVES = register("lush_caves", 0.5F);
    public static final ResourceKey<Biome> DEEP_DARK = register("deep_dark", 0.8F);

    private Biomes() {
    }

    /** The registry filled from this table (it becomes {@code BuiltInRegistries.BIOME}). */
    public static Registry<Biome> vanilla() {
        return VANILLA;
    }

    /** Registers an overworld biome, bound to minecraft:is_overworld and the given tags. */
    @SafeVarargs
    private static ResourceKey<Biome> register(String name, float temperature, TagKey<Biome>... tags) {
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
        List<Holder<Biome>> holder = List.of(VANILLA.register(key, new Biome(temperature)));
        // Only is_overworld, is_river, is_beach, is_ocean and is_deep_ocean are bound here, so a
        // filter on any other vanilla tag, such as minecraft:is_forest, matches no biome, unlike
        // in Minecraft.
        VANILLA.bindTag(IS_OVERWORLD, holder);
        for (TagKey<Biome> tag : tags) {
            VANILLA.bindTag(tag, holder);
        }
        return key;
    }
}

/*
 * Keeps a server-side list of biomes from namespaces other than minecraft that are tagged as
 * Overworld surface. A listed biome carries none of the water, shore, underground or
 * other-dimension tags, nor the mod's own exclusion tag. refresh rebuilds the list from a registry
 * snapshot and clear empties it; both bump a generation counter that readers can compare to notice
 * the list was replaced. When the config turns modded biomes off, refresh leaves the list empty.
 */
package com.fentetia.archipel.worldgen;

import com.fentetia.archipel.ArchipelConfig;
import com.fentetia.archipel.ModMain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Cache serveur des biomes modded autorisés à couvrir la surface d'une île.
 */
public final class IslandLandBiomes {

    /**
     * Tags de surface de l'Overworld : le tag vanilla et le tag conventionnel {@code c}.
     */
    private static final List<TagKey<Biome>> OVERWORLD_SURFACE = List.of(
            BiomeTags.IS_OVERWORLD,
            conventional("is_overworld"));

    /** Tout biome qui n'est PAS une terre d'île. */
    private static final List<TagKey<Biome>> NOT_ISLAND_LAND = List.of(
            BiomeTags.IS_OCEAN, BiomeTags.IS_DEEP_OCEAN, BiomeTags.IS_RIVER,
            BiomeTags.IS_BEACH,
            conventional("is_ocean"), conventional("is_deep_ocean"),
            conventional("is_shallow_ocean"), conventional("is_aquatic"),
            conventional("is_river"), conventional("is_beach"),
            conventional("is_stony_shores"),
            conventional("is_cave"), conventional("is_underground"),
            conventional("is_void"), conventional("is_nether"), conventional("is_end"));

    /** Biomes de terre exclus explicitement. */
    private static final TagKey<Biome> EXCLUDED = TagKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("archipel_fentetia", "island_land_excluded"));

    /** Ordre STABLE (par id). */
    private static volatile List<Holder<Biome>> modded = List.of();

    /** Génération du cache, incrémentée à chaque changement. */
    private static volatile int generation;

    private IslandLandBiomes() {
    }

    public static void refresh(RegistryAccess access) {
        if (!ArchipelConfig.INCLUDE_MODDED_BIOMES.get()) {
            modded = List.of();
            // The list is written before the counter and both fields are volatile, so a reader
            // that sees the new generation and then calls modded() gets this list or a later one.
            generation++;
            return;
        }
        Registry<Biome> biomes = access.registryOrThrow(Registries.BIOME);
        List<Holder<Biome>> candidates = new ArrayList<>();
        for (Holder<Biome> holder : biomes.asHolderIdMap()) {
            if (isModdedIslandLand(holder)) candidates.add(holder);
        }
        // Each candidate passed isModdedIslandLand, so idOf is never null here. Sorting on the
        // full id string orders by namespace, then path, so mymod:alpine comes before
        // othermod:bay, and the order does not depend on registry order.
        candidates.sort(Comparator.comparing(h -> idOf(h).toString()));
        // List.copyOf makes an unmodifiable snapshot, so callers of modded() cannot change the
        // cache.
        modded = List.copyOf(candidates);
        generation++;
        ModMain.LOGGER.info(
                "[Archipel Fentetia] Biomes de surface apportés par des mods : {}.",
                candidates.size());
    }

    /** Vide le cache. */
    public static void clear() {
        modded = List.of();
        generation++;
    }

    public static List<Holder<Biome>> modded() {
        return modded;
    }

    public static int generation() {
        return generation;
    }

    private static boolean isModdedIslandLand(Holder<Biome> biome) {
        ResourceLocation id = idOf(biome);
        // Seuls les biomes hors de l'espace de noms minecraft sont retenus.
        if (id == null || id.getNamespace().equals("minecraft")) return false;
        if (biome.is(EXCLUDED)) return false;
        // Exclusion runs before the Overworld check, so a biome tagged both c:is_beach and
        // minecraft:is_overworld is rejected.
        for (TagKey<Biome> notLand : NOT_ISLAND_LAND) {
            if (biome.is(notLand)) return false;
        }
        for (TagKey<Biome> overworld : OVERWORLD_SURFACE) {
            if (biome.is(overworld)) return true;
        }
        return false;
    }

    private static ResourceLocation idOf(Holder<Biome> biome) {
        // Returns null for a holder with no registry key, which isModdedIslandLand then rejects.
        return biome.unwrapKey().map(key -> key.location()).orElse(null);
    }

    static TagKey<Biome> conventional(String name) {
        return TagKey.create(Registries.BIOME,
                ResourceLocation.fromNamespaceAndPath("c", name));
    }
}

package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.fentetia.archipel.ModMain;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

/**
 * Fournit les biomes du monde : les îles, les grottes, les océans et les côtes.
 *
 * @see IslandCharacter
 * @see IslandLandBiomes
 * @see IslandField
 */
public class IslandBiomeSource extends BiomeSource {

    // Les champs optionnels reprennent leur valeur par défaut lorsqu'ils manquent.
    public static final MapCodec<IslandBiomeSource> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Biome.LIST_CODEC.fieldOf("land_biomes").forGetter(IslandBiomeSource::landBiomes),
            Biome.LIST_CODEC.fieldOf("deep_ocean_biomes").forGetter(IslandBiomeSource::deepOceanBiomes),
            Biome.LIST_CODEC.fieldOf("ocean_biomes").forGetter(IslandBiomeSource::oceanBiomes),
            Biome.CODEC.fieldOf("beach_biome").forGetter(IslandBiomeSource::beach),

            Biome.CODEC.optionalFieldOf("snowy_beach_biome").forGetter(IslandBiomeSource::snowyBeachEntry),
            Biome.CODEC.optionalFieldOf("stony_shore_biome").forGetter(IslandBiomeSource::stonyShoreEntry),
            Biome.LIST_CODEC.optionalFieldOf("extra_land_biomes").forGetter(IslandBiomeSource::extraLandBiomes),
            Biome.CODEC.optionalFieldOf("lush_caves_biome").forGetter(IslandBiomeSource::lushCavesEntry),
            Biome.CODEC.optionalFieldOf("dripstone_caves_biome").forGetter(IslandBiomeSource::dripstoneCavesEntry),
            Biome.CODEC.optionalFieldOf("deep_dark_biome").forGetter(IslandBiomeSource::deepDarkEntry),
            RegistryOps.retrieveGetter(Registries.BIOME)
    ).apply(instance, IslandBiomeSource::new));

    private static final float SNOWY_SHORE_TEMPERATURE = 0.15F;
    static final int LAND_CAVE_BIOME_GAP = 14;
    private static final double CAVE_DEEP_DARK_END = 0.12;
    private static final double CAVE_DRIPSTONE_END = 0.42;
    private static final double CAVE_LUSH_END = 0.68;
    private static final int CAVE_DEEP_DARK_MAX_Y = 24;
    private static final int LUSH_CAVES_MAX_Y = 48;
    // À partir de cette cote et jusqu'au niveau de la mer, le biome de surface s'applique
    // toujours, quelle que soit la zone.
    private static final int SEA_LEVEL_SURFACE_MIN_Y = 55;
    // Profondeur sous le fond océanique profond où les biomes océaniques restent en place.
    private static final int OCEAN_STRUCTURE_BIOME_DEPTH = 24;
    private static final List<TagKey<Biome>> UNSUITABLE_FOR_ISLANDS = List.of(
            BiomeTags.IS_OCEAN,
            BiomeTags.IS_DEEP_OCEAN,
            BiomeTags.IS_RIVER,
            BiomeTags.IS_BEACH,
            conventional("is_ocean"),
            conventional("is_deep_ocean"),
            conventional("is_shallow_ocean"),
            conventional("is_aquatic"),
            conventional("is_river"),
            conventional("is_beach"),
            conventional("is_stony_shores"),
            conventional("is_cave"),
            conventional("is_underground"),
            conventional("is_void"),
            conventional("is_nether"),
            conventional("is_end")
    );

    private final HolderSet<Biome> landBiomes;
    private final HolderSet<Biome> deepOceanBiomes;
    private final HolderSet<Biome> oceanBiomes;
    private final Holder<Biome> beach;
    private final Holder<Biome> snowyBeach;
    private final Holder<Biome> stonyShore;
    private final Optional<HolderSet<Biome>> extraLandBiomes;
    private final Holder<Biome> lushCaves;
    private final Holder<Biome> dripstoneCaves;
    private final Holder<Biome> deepDark;
    private volatile List<Holder<Biome>> islandBiomes;
    /**
     * Version des biomes d'île sur laquelle {@link #islandBiomes} a été figé. Le comparer
     * à {@link IslandLandBiomes#generation()} le recalcule dès que cette version change.
     */
    private volatile int islandBiomesGeneration = Integer.MIN_VALUE;

    public IslandBiomeSource(
            HolderSet<Biome> landBiomes,
            HolderSet<Biome> deepOceanBiomes,
            HolderSet<Biome> oceanBiomes,
            Holder<Biome> beach,
            Optional<Holder<Biome>> snowyBeach,
            Optional<Holder<Biome>> stonyShore,
            Optional<HolderSet<Biome>> extraLandBiomes,
            Optional<Holder<Biome>> lushCaves,
            Optional<Holder<Biome>> dripstoneCaves,
            Optional<Holder<Biome>> deepDark,
            HolderGetter<Biome> biomes
    ) {
        this.landBiomes = landBiomes;
        this.deepOceanBiomes = deepOceanBiomes;
        this.oceanBiomes = oceanBiomes;
        this.beach = beach;
        // A missing snowy beach or stony shore falls back to the ordinary beach.
        this.snowyBeach = snowyBeach.orElse(beach);
        this.stonyShore = stonyShore.orElse(beach);
        this.extraLandBiomes = extraLandBiomes;
        // Missing cave biomes fall back to the vanilla ones; getOrThrow throws if the registry
        // lacks them.
        this.lushCaves = lushCaves.orElseGet(() -> biomes.getOrThrow(Biomes.LUSH_CAVES));
        this.dripstoneCaves = dripstoneCaves.orElseGet(() -> biomes.getOrThrow(Biomes.DRIPSTONE_CAVES));
        this.deepDark = deepDark.orElseGet(() -> biomes.getOrThrow(Biomes.DEEP_DARK));
    }

    /**
     * Les biomes d'île utilisés par cette source.
     *
     * <p>La table curatée, les biomes supplémentaires et les biomes apportés par des mods
     * y entrent ; les biomes non terrestres sont exclus.
     */
    private List<Holder<Biome>> islandBiomes() {
        int generation = IslandLandBiomes.generation();
        List<Holder<Biome>> resolved = islandBiomes;
        // Reads the volatile list once into a local so a concurrent rebuild cannot hand back a
        // different list than the one just checked.
        if (resolved != null && islandBiomesGeneration == generation) {
            return resolved;
        }
        synchronized (this) {
            if (islandBiomes == null || islandBiomesGeneration != IslandLandBiomes.generation()) {
                // A rebuild re-registers the hashes, so IslandField's land index always follows
                // the current list order.
                islandBiomes = buildIslandBiomes(landBiomes, extraLandBiomes);
                islandBiomesGeneration = IslandLandBiomes.generation();
                // Les hashes suivent l'ordre de sélection des biomes.
                registerIslandBiomes(islandBiomes);
            }
            return islandBiomes;
        }
    }

    private static List<Holder<Biome>> buildIslandBiomes(
            HolderSet<Biome> curated,
            Optional<HolderSet<Biome>> extra
    ) {
        Map<ResourceLocation, Holder<Biome>> byId = new HashMap<>();
        for (Holder<Biome> biome : curated) {
            // Curated biomes go in first, and putIfAbsent keeps them over later entries with the
            // same id. Biomes without a key are dropped.
            identify(biome).ifPresent(id -> byId.putIfAbsent(id, biome));
        }
        extra.ifPresent(set -> addModded(byId, set));
        // Les biomes apportés par les mods s'ajoutent à l'ensemble, filtrés par
        // UNSUITABLE_FOR_ISLANDS.
        addModded(byId, IslandLandBiomes.modded());
        // Sorting by id gives an order independent of HashMap and holder-set iteration, so a world
        // picks the same biome at the same place every time.
        return byId.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(ResourceLocation::toString)))
                .map(Map.Entry::getValue)
                .toList();
    }

    private static void addModded(Map<ResourceLocation, Holder<Biome>> byId, Iterable<Holder<Biome>> biomes) {
        for (Holder<Biome> biome : biomes) {
            identify(biome).ifPresent(id -> {
                // Seuls les biomes hors de l'espace vanilla sont ajoutés ici.
                if (id.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE)) {
                    return;
                }
                // These tag checks apply to extra and mod biomes only, never to the curated set.
                if (UNSUITABLE_FOR_ISLANDS.stream().anyMatch(biome::is)) {
                    return;
                }
                byId.putIfAbsent(id, biome);
            });
        }
    }

    /**
     * Publie les hashes des biomes d'île, dans l'ordre exact utilisé par
     * {@link #pickLandBiome}, et journalise combien de biomes apportés par des mods
     * entrent dans la rotation.
     */
    private static void registerIslandBiomes(List<Holder<Biome>> biomes) {
        long[] hashes = new long[biomes.size()];
        int modded = 0;
        for (int i = 0; i < biomes.size(); i++) {
            Holder<Biome> biome = biomes.get(i);
            String id = identify(biome).map(ResourceLocation::toString).orElse("");
            // Index i of the hash array must match biomes.get(i), because pickLandBiome indexes
            // the list with the result of landBiomeIndex.
            hashes[i] = IslandField.stableHash(id);
            // This also counts curated entries from non-vanilla namespaces.
            if (!id.startsWith(ResourceLocation.DEFAULT_NAMESPACE + ":")) {
                modded++;
            }
        }
        IslandField.configureLandBiomes(hashes);
        ModMain.LOGGER.info("[Archipel Fentetia] Biomes d'île : {} au total, dont {} apportés par des mods.",
                biomes.size(), modded);
    }

    /** Identifiant d'un biome, absent s'il n'a pas de clé. */
    private static Optional<ResourceLocation> identify(Holder<Biome> biome) {
        return biome.unwrapKey().map(ResourceKey::location);
    }

    private static TagKey<Biome> conventional(String name) {
        return TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("c", name));
    }

    private HolderSet<Biome> landBiomes() {
        return landBiomes;
    }

    private HolderSet<Biome> deepOceanBiomes() {
        return deepOceanBiomes;
    }

    private HolderSet<Biome> oceanBiomes() {
        return oceanBiomes;
    }

    private Holder<Biome> beach() {
        return beach;
    }

    private Optional<Holder<Biome>> snowyBeachEntry() {
        // The getters always return a value, so re-encoding writes the resolved fallbacks (for
        // example the beach as the snowy beach) rather than omitting the field.
        return Optional.of(snowyBeach);
    }

    private Optional<Holder<Biome>> stonyShoreEntry() {
        return Optional.of(stonyShore);
    }

    private Optional<HolderSet<Biome>> extraLandBiomes() {
        return extraLandBiomes;
    }

    private Optional<Holder<Biome>> lushCavesEntry() {
        return Optional.of(lushCaves);
    }

    private Optional<Holder<Biome>> dripstoneCavesEntry() {
        return Optional.of(dripstoneCaves);
    }

    private Optional<Holder<Biome>> deepDarkEntry() {
        return Optional.of(deepDark);
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return ModWorldgen.ISLAND_BIOME_SOURCE.get();
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        // The fallbacks can repeat the beach or a cave biome, hence distinct. Calling
        // islandBiomes() here also builds and registers the list.
        return Stream.of(
                islandBiomes().stream(),
                deepOceanBiomes.stream(),
                oceanBiomes.stream(),
                Stream.of(beach, snowyBeach, stonyShore, lushCaves, dripstoneCaves, deepDark)
        ).flatMap(stream -> stream).distinct();
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        // A quart position is 4 blocks, so this is the corner block of the cell.
        int blockX = QuartPos.toBlock(quartX);
        int blockY = QuartPos.toBlock(quartY);
        int blockZ = QuartPos.toBlock(quartZ);
        IslandField.Sample sample = IslandField.sample(blockX, blockZ);
        double terrainSurface = IslandField.column(blockX, blockZ).surfaceY();
        if (!usesSurfaceBiome(sample, blockY, terrainSurface)) {
            return pickUndergroundCaveBiome(blockX, blockY, blockZ);
        }
        return switch (sample.zone()) {
            case LAND -> pickLandBiome(sample);
            case BEACH -> pickShoreBiome(sample);
            case OCEAN -> pickOceanBiome(sample.oceanClimate());
            case DEEP_OCEAN -> pickDeepOceanBiome(sample.oceanClimate());
        };
    }

    /**
     * Le biome des terres est choisi d'après la graine de biome de l'échantillon.
     */
    private Holder<Biome> pickLandBiome(IslandField.Sample sample) {
        List<Holder<Biome>> biomes = islandBiomes();
        if (biomes.isEmpty()) {
            // Sans biome d'île disponible, on se replie sur un biome océanique.
            return pickOceanBiome(sample.oceanClimate());
        }
        // The islandBiomes() call above has already registered this list's hashes, so the index
        // refers to this list.
        return biomes.get(IslandField.landBiomeIndex(sample.biomeSeed()));
    }

    private static boolean usesSurfaceBiome(IslandField.Sample sample, int blockY, double terrainSurface) {
        // Entre la surface du terrain et le niveau de la mer, le biome de surface s'applique.
        int surfaceFloor = Mth.floor(terrainSurface);
        // This is the water column above submerged terrain, up to sea level.
        if (blockY > terrainSurface && blockY <= IslandField.WATER_LEVEL) {
            return true;
        }

        // Autour du niveau de la mer, le biome de surface s'applique toujours.
        if (blockY >= SEA_LEVEL_SURFACE_MIN_Y && blockY <= IslandField.WATER_LEVEL) {
            return true;
        }

        return switch (sample.zone()) {
            // Land keeps its surface biome down to 14 blocks under the floored surface: a surface
            // at 80.4 keeps it from y 66 up.
            case LAND, BEACH -> blockY >= surfaceFloor - LAND_CAVE_BIOME_GAP;
            // Ocean columns keep their ocean biome down to 24 blocks under the floored deep floor,
            // whatever the column's own surface.
            case OCEAN, DEEP_OCEAN -> blockY >= Mth.floor(IslandTerrainModel.deepFloor()) - OCEAN_STRUCTURE_BIOME_DEPTH
                    // At or above the terrain surface of the column.
                    || blockY >= surfaceFloor
                    // The block just below the terrain surface also keeps the surface biome.
                    || blockY == surfaceFloor - 1;
        };
    }

    private Holder<Biome> pickUndergroundCaveBiome(int blockX, int blockY, int blockZ) {
        double region = IslandField.caveRegionField(blockX, blockZ);
        // Deep dark needs both region < 0.12 and y <= 24. The same region above y 24, like 0.12 to
        // 0.42 and from 0.68 up, falls through to dripstone.
        if (blockY <= CAVE_DEEP_DARK_MAX_Y && region < CAVE_DEEP_DARK_END) {
            return deepDark;
        }
        if (region >= CAVE_DRIPSTONE_END && region < CAVE_LUSH_END && blockY <= LUSH_CAVES_MAX_Y) {
            return lushCaves;
        }
        return dripstoneCaves;
    }

    private Holder<Biome> pickShoreBiome(IslandField.Sample sample) {
        // Une côte rocheuse donne un rivage pierreux ; sinon, plage enneigée ou ordinaire
        // selon la température du biome de terre voisin.
        if (IslandCharacter.of(sample.biomeSeed()).coast().stony()) {
            return stonyShore;
        }
        if (islandBiomes().isEmpty()) {
            // Sans biome de terre, pas de température de référence : plage ordinaire.
            return beach;
        }
        // Uses the same biome seed, so the temperature is that of the land biome this sample would
        // get. Below 0.15 it gives the snowy beach.
        Holder<Biome> land = pickLandBiome(sample);
        return land.value().getBaseTemperature() < SNOWY_SHORE_TEMPERATURE
                ? snowyBeach
                : beach;
    }

    private Holder<Biome> pickOceanBiome(double climate) {
        if (oceanBiomes.size() == 0) {
            // With no ocean biomes, the ocean falls back to the beach.
            return beach;
        }
        return oceanBiomes.get(oceanClimateIndex(climate, oceanBiomes.size()));
    }

    private Holder<Biome> pickDeepOceanBiome(double climate) {
        if (deepOceanBiomes.size() == 0) {
            // With no deep biomes, deep ocean uses the ordinary ocean table.
            return pickOceanBiome(climate);
        }
        if (oceanBiomes.size() == 0) {
            return deepOceanBiomes.get(oceanClimateIndex(climate, deepOceanBiomes.size()));
        }

        // Maps the shallow-ocean index proportionally onto the deep table so deep and shallow
        // climates line up: with 3 ocean and 2 deep biomes, ocean index 2 gives 2 * 2 / 3 = 1.
        int scaled = oceanClimateIndex(climate, oceanBiomes.size())
                * deepOceanBiomes.size() / oceanBiomes.size();
        return deepOceanBiomes.get(Math.min(scaled, deepOceanBiomes.size() - 1));
    }

    /** Froid, équilibré, puis chaud dès que la table le permet. */
    private static int oceanClimateIndex(double climate, int biomeCount) {
        if (biomeCount <= 1) {
            return 0;
        }
        // Clamping below 1 keeps t under 1, so floor(t * tail) stays under tail. With 5 biomes and
        // c = 0.8, tail = 3 and t = 0.565, giving index 2 + 1 = 3.
        double c = Math.min(Math.max(climate, 0.0D), 0.999D);
        if (biomeCount >= 2 && c < 0.32D) {
            return 0;
        }
        if (biomeCount >= 3 && c < 0.54D) {
            return 1;
        }
        // With exactly 2 biomes, tail is 0 and the min yields -1, so every climate from 0.32 up
        // maps to index 1.
        int tail = biomeCount - 2;
        double t = (c - 0.54D) / 0.46D;
        return 2 + Math.min((int) Math.floor(t * tail), tail - 1);
    }

}

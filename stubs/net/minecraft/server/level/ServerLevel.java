// Stand-in for Minecraft's ServerLevel (host class): the server's dimension, with its rules, data, spawn and chunk generation.
package net.minecraft.server.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;

/**
 * Chunks live in a map and are filled only when first asked for, by placing the features of
 * NeoForge add_features biome modifiers; unlike Minecraft, no terrain, carvers or structures are
 * generated.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final GameRules gameRules = new GameRules();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerLevelData levelData = new ServerLevelData();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final Map<ChunkPos, ChunkAccess> chunks = new HashMap<>();
    /** The data pack's add_features biome modifiers with their features, read at the first chunk generated. */
    private List<Modifier> biomeModifiers;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator) {
        super(dimension, server.getWorldData().worldGenOptions().seed());
        this.server = server;
        this.chunkSource = new ServerChunkCache(generator);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    /**
     * Each level builds its own rules here, whereas in Minecraft every level of a server shares
     * one set of game rules.
     */
    public GameRules getGameRules() {
        return gameRules;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerLevelData getLevelData() {
        return levelData;
    }

    public BlockPos getSharedSpawnPos() {
        return levelData.getSpawnPos();
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    /** The chunk, generated the first time it is asked for. */
    public ChunkAccess getChunk(int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        ChunkAccess chunk = chunks.get(pos);
        if (chunk == null) {
            chunk = new ChunkAccess(pos);
            chunks.put(pos, chunk);
            generate(pos);
        }
        return chunk;
    }

    /** Places, at the chunk's origin, each feature that an add_features biome modifier gives the chunk's biome. */
    private void generate(ChunkPos pos) {
        if (biomeModifiers == null) {
            biomeModifiers = readBiomeModifiers();
        }
        // Each feature is placed once, at y 63 on the chunk's corner, for the one biome sampled 8
        // blocks in; Minecraft instead runs each placed feature's placement modifiers and checks
        // the biome at every spot.
        BlockPos origin = new BlockPos(pos.getMinBlockX(), 63, pos.getMinBlockZ());
        Holder<Biome> biome = getBiome(origin.offset(8, 0, 8));
        for (Modifier modifier : biomeModifiers) {
            if (holds(modifier.biomes(), biome)) {
                for (Feature<NoneFeatureConfiguration> feature : modifier.features()) {
                    // The level's shared random is passed and the configured feature's settings
                    // are dropped, where Minecraft seeds a random per chunk and feature and passes
                    // the configured settings.
                    feature.place(new FeaturePlaceContext<>(this, origin, random, NoneFeatureConfiguration.INSTANCE));
                }
            }
        }
    }

    /** An add_features modifier: its biomes, and its features followed through placed and configured feature. */
    private record Modifier(JsonElement biomes, List<Feature<NoneFeatureConfiguration>> features) {
    }

    @SuppressWarnings("unchecked")
    private static List<Modifier> readBiomeModifiers() {
        List<Modifier> modifiers = new ArrayList<>();
        for (JsonElement element : ResourceManager.listJson("data", "neoforge/biome_modifier").values()) {
            JsonObject modifier = element.getAsJsonObject();
            if (!modifier.get("type").getAsString().equals("neoforge:add_features")) {
                continue;
            }
            List<Feature<NoneFeatureConfiguration>> features = new ArrayList<>();
            for (JsonElement id : list(modifier.get("features"))) {
                String configured = read(id.getAsString(), "worldgen/placed_feature").get("feature").getAsString();
                String type = read(configured, "worldgen/configured_feature").get("type").getAsString();
                features.add((Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE.get(ResourceLocation.parse(type)));
            }
            modifiers.add(new Modifier(modifier.get("biomes"), features));
        }
        return modifiers;
    }

    /** Whether a modifier's biomes ("#tag", an id or a list of ids) hold the biome. */
    private static boolean holds(JsonElement biomes, Holder<Biome> biome) {
        for (JsonElement element : list(biomes)) {
            String id = element.getAsString();
            if (id.startsWith("#")
                    ? biome.is(TagKey.create(Registries.BIOME, ResourceLocation.parse(id.substring(1))))
                    : biome.is(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(id)))) {
                return true;
            }
        }
        return false;
    }

    private static Iterable<JsonElement> list(JsonElement element) {
        return element.isJsonArray() ? element.getAsJsonArray() : List.of(element);
    }

    private static JsonObject read(String id, String folder) {
        return ResourceManager.readJson("data", ResourceLocation.parse(id), folder).orElseThrow().getAsJsonObject();
    }
}

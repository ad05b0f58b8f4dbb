/*
 * Tests the offshore wrecks generated beside islands. Each island within 3000 blocks of the origin
 * must have a wreck site in water whose hull chests carry the wreck loot table, and that table
 * must add up to one oak sapling and 16 dirt. `/archipel epave` teleports the player to the spawn
 * island's wreck and reports each chest's state. A chest looted before the rest of its hull
 * generates stays looted, the config can switch wrecks off, and the command refuses a world that
 * is not an islands world. The helpers find chest positions by placing the hull template with the
 * feature's own settings and anchor, then read the block entities at those positions.
 */
package com.fentetia.archipel.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.archipel.TestConfig;
import com.fentetia.archipel.example.ExampleHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IslandWreckTest {
    @AfterEach
    void restoreDefaults() throws IOException {
        TestConfig.reset();
    }

    /** Generates the chunks around the site, then gives each chest of its hull as the level holds it. */
    private static List<RandomizableContainerBlockEntity> chests(final ServerLevel level, final IslandWrecks.Site site) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // Shifting by 4 turns block coordinates into chunk coordinates (x -1 gives chunk
                // -1), and the 3 by 3 chunks around the site are generated before the chests are
                // read.
                level.getChunk((site.x() >> 4) + x, (site.z() >> 4) + z);
            }
        }
        return chestPositions(level, site).stream()
                .map(pos -> (RandomizableContainerBlockEntity) level.getBlockEntity(pos)).toList();
    }

    private static List<BlockPos> chestPositions(final ServerLevel level, final IslandWrecks.Site site) {
        final StructureTemplate hull = IslandWreckFeature.template(level, site).orElseThrow();
        final StructurePlaceSettings settings = IslandWreckFeature.settings(site);
        // Uses the same template, settings and anchor as the feature, so the positions match where
        // its chests were placed.
        return hull.filterBlocks(IslandWreckFeature.anchor(hull, settings, site), settings, Blocks.CHEST).stream()
                .map(StructureTemplate.StructureBlockInfo::pos).toList();
    }

    private static IslandWrecks.Site spawnIslandWreck(final ExampleHost host) {
        final BlockPos spawn = host.level.getSharedSpawnPos();
        // The wreck belonging to the island under the shared spawn.
        return IslandWrecks.at(IslandField.islandAt(spawn.getX(), spawn.getZ()).orElseThrow());
    }

    @Test
    void wreckCommandTeleportsToTheNearestWreckAndReportsItsChests() {
        final ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
        host.line("join Alice");
        final IslandWrecks.Site site = spawnIslandWreck(host);
        final List<RandomizableContainerBlockEntity> chests = chests(host.level, site);
        // Chest 0 loses its loot table and stays empty, so it reports "empty". Chest 1 loses its
        // table but holds a compass, so it reports "opened". Chest 2 keeps its table and reports
        // "survival kit".
        chests.get(0).setLootTable(null, 0L);
        chests.get(1).setLootTable(null, 0L);
        chests.get(1).items.set(0, new ItemStack(Items.COMPASS));
        host.line("/archipel epave");
        // The player lands on the site's column at y 64.
        assertEquals(new BlockPos(site.x(), 64, site.z()), host.current.blockPosition());
        final String report = host.current.getMessages().get(0).getString();
        assertTrue(report.endsWith(chestState(chests.get(0), "empty") + " ; " + chestState(chests.get(1), "opened")
                + " ; " + chestState(chests.get(2), "survival kit")), report);
    }

    private static String chestState(final RandomizableContainerBlockEntity chest, final String state) {
        final BlockPos p = chest.getBlockPos();
        return p.getX() + " " + p.getY() + " " + p.getZ() + ": " + state;
    }

    @Test
    void everyIslandHasAWreckOffshoreWithTheSurvivalKit() {
        final ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
        for (final IslandField.IslandLocation island : IslandField.islandsNear(0, 0, 3000)) {
            final IslandWrecks.Site site = IslandWrecks.at(island);
            assertFalse(IslandField.isLand(site.x(), site.z()), island.toString());
            final List<RandomizableContainerBlockEntity> chests = chests(host.level, site);
            assertFalse(chests.isEmpty());
            for (final RandomizableContainerBlockEntity chest : chests) {
                assertEquals(IslandWreckFeature.LOOT, chest.getLootTable(), island.toString());
            }
        }
        final Map<String, Integer> kit = new HashMap<>();
        // Sums each pool's first entry by item name. Rolls are multiplied by the count of its
        // first function, or by 1 when it has none; for example 2 rolls with a count of 8 add 16.
        for (final JsonElement pool : ResourceManager.readJson("data", IslandWreckFeature.LOOT.location(), "loot_table")
                .orElseThrow().getAsJsonObject().getAsJsonArray("pools")) {
            final JsonObject entry = pool.getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject();
            kit.merge(entry.get("name").getAsString(), pool.getAsJsonObject().get("rolls").getAsInt()
                    * (entry.has("functions") ? entry.getAsJsonArray("functions").get(0).getAsJsonObject().get("count").getAsInt() : 1),
                    Integer::sum);
        }
        assertEquals(Map.of("minecraft:oak_sapling", 1, "minecraft:dirt", 16), kit);
    }

    @Test
    void aChestLootedBeforeTheRestOfItsHullGeneratesIsNotFilledAgain() {
        final ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
        // Takes the first wreck whose chests span more than one chunk, comparing chunk coordinates
        // per chest.
        final IslandWrecks.Site split = IslandField.islandsNear(0, 0, 3000).stream().map(IslandWrecks::at)
                .filter(site -> chestPositions(host.level, site).stream().map(pos -> List.of(pos.getX() >> 4, pos.getZ() >> 4))
                        .distinct().count() > 1).findFirst().orElseThrow();
        final BlockPos looted = chestPositions(host.level, split).get(0);
        // Generates only the chunk holding the first chest and loots it, before the rest of the
        // hull exists.
        host.level.getChunk(looted.getX() >> 4, looted.getZ() >> 4);
        ((RandomizableContainerBlockEntity) host.level.getBlockEntity(looted)).setLootTable(null, 0L);
        final List<RandomizableContainerBlockEntity> splitChests = chests(host.level, split);
        assertNull(splitChests.get(0).getLootTable());
        // The chest in a chunk generated afterwards still gets the loot table.
        assertEquals(IslandWreckFeature.LOOT, splitChests.get(splitChests.size() - 1).getLootTable());
    }

    @Test
    void noWreckWhenTheConfigTurnsThemOff() throws IOException {
        // With wrecks off, the site's chest positions hold no block entity at all.
        TestConfig.write("[worldgen]\nisland_wrecks = false\n");
        final ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
        for (final RandomizableContainerBlockEntity chest : chests(host.level, spawnIslandWreck(host))) {
            assertNull(chest);
        }
    }

    @Test
    void wreckCommandFailsOutsideAnIslandWorld() throws Exception {
        final ExampleHost host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
        final MinecraftServer server = new MinecraftServer(1L);
        // A bare server and overworld level with an empty biome source and vanilla overworld
        // settings, which is not an islands world.
        final ServerLevel level = new ServerLevel(server, Level.OVERWORLD, new NoiseBasedChunkGenerator(new BiomeSource() {
            @Override
            protected MapCodec<? extends BiomeSource> codec() {
                return null;
            }

            @Override
            protected Stream<Holder<Biome>> collectPossibleBiomes() {
                return Stream.empty();
            }

            @Override
            public Holder<Biome> getNoiseBiome(final int x, final int y, final int z, final Climate.Sampler sampler) {
                return null;
            }
        }, ResourceLocation.withDefaultNamespace("overworld")));
        server.setOverworld(level);
        final ServerPlayer eve = new ServerPlayer(server, level, "Eve");
        // Runs through the booted host's dispatcher but with Eve's command source, so the check
        // looks at her level. The command returns 0 and Eve stays at the origin.
        assertEquals(0, host.dispatcher.execute("archipel wreck", eve.createCommandSourceStack()));
        assertEquals("This is not an Islands world.", eve.getMessages().get(0).getString());
        assertEquals(BlockPos.ZERO, eve.blockPosition());
    }
}

/*
 * Runs the mod outside the game, from console lines or from tests. boot loads the mod once per JVM
 * into the static gameBus and container, reads the config files, builds a server whose overworld
 * comes from the islands preset JSON, then posts the startup events in order and registers
 * commands on this host's dispatcher. line parses one console line, hands it to a helper that
 * usually posts a game event for the current player, then runs the server's queued tasks. Players
 * who leave wait in saved until they join again. Lines that act on the player need a join first,
 * and click needs screen first.
 */
package com.fentetia.archipel.example;

import com.fentetia.archipel.ModMain;
import com.fentetia.archipel.client.ArchipelClient;
import com.fentetia.archipel.world.ModGameRules;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.apache.logging.log4j.core.config.Configurator;

/**
 * The example host: does the game's part for the mod on the stand-ins. Loads the mod once (as the game
 * does), starts a server on the Islands world preset, then takes console lines.
 */
public final class ExampleHost {
    /**
     * Seed used by main when no argument is given; the tests boot with it too.
     */
    public static final long DEFAULT_SEED = 20261210L;

    /** The game bus that every {@code @EventBusSubscriber} class of the mod is registered on. */
    public static IEventBus gameBus;
    /**
     * Set once by loadMod; boot reads its configs and config-screen reads its config screen
     * factory.
     */
    public static ModContainer container;

    public final MinecraftServer server;
    public final ServerLevel level;
    /**
     * Each host has its own dispatcher, which the RegisterCommandsEvent posted in boot fills and
     * command executes against.
     */
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** Players who left, by name, as the save keeps them: position, respawn point and items. */
    private final Map<String, ServerPlayer> saved = new HashMap<>();
    /**
     * The player that give, tp, use, where and spawn act on: null before the first join and after
     * the last player leaves.
     */
    public ServerPlayer current;
    /**
     * Set by screen; tests read the selected world type and game rules from it.
     */
    public WorldCreationUiState uiState;
    /**
     * Last Checkbox found by screen, pressed by click; null until screen has found one.
     */
    private Checkbox checkbox;

    private ExampleHost(final MinecraftServer server, final ServerLevel level) {
        this.server = server;
        this.level = level;
    }

    /**
     * The first argument, if present, is parsed as the seed (a non-number throws
     * NumberFormatException). Lines are trimmed, blank ones skipped and each is echoed with a "> "
     * prefix before it runs.
     */
    public static void main(final String[] args) throws IOException {
        final ExampleHost host = boot(args.length > 0 ? Long.parseLong(args[0]) : DEFAULT_SEED);
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Input ends at end of stream or at a line that reads "stop" once trimmed; stop is posted
        // in both cases.
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                host.line(line.trim());
            }
        }
        host.stop();
    }

    /** Loads the mod if needed, reads the config file and starts a server on the Islands preset. */
    public static ExampleHost boot(final long seed) {
        // Only the first call does anything, so a later boot in the same JVM reuses the bus, the
        // container and the registered subscribers; only the server, level and host are new.
        loadMod();
        // Each spec is read from config/<its file name>; TestConfig writes that file before a test
        // boots.
        for (final ModConfig config : container.getConfigs()) {
            config.getSpec().load(Path.of("config", config.getFileName()));
        }
        final MinecraftServer server = new MinecraftServer(seed);
        final ServerLevel level = new ServerLevel(server, Level.OVERWORLD, overworldGenerator());
        server.setOverworld(level);
        // Set before any event is posted, so handlers that ask for the current server get this
        // one.
        ServerLifecycleHooks.setCurrentServer(server);
        final ExampleHost host = new ExampleHost(server, level);
        // Posted first: IslandWorldType's handler reads the world seed and the registries here,
        // before a spawn point is chosen.
        gameBus.post(new ServerAboutToStartEvent(server));
        // A handler that cancels CreateSpawnPosition has chosen the spawn itself; otherwise the
        // spawn falls back to (0, 64, 0) with angle 0.
        if (!gameBus.post(new LevelEvent.CreateSpawnPosition(level, level.getLevelData())).isCanceled()) {
            level.getLevelData().setSpawn(new BlockPos(0, 64, 0), 0.0F);
        }
        gameBus.post(new ServerStartedEvent(server));
        // Commands are registered last, once the server has started, into this host's own
        // dispatcher.
        gameBus.post(new RegisterCommandsEvent(host.dispatcher));
        return host;
    }

    /** As the game does once: log level, the mod's constructors, its subscribers and registration. */
    private static void loadMod() {
        // gameBus is null only before the first load.
        if (gameBus != null) {
            return;
        }
        Configurator.setRootLevel(org.apache.logging.log4j.Level.INFO);
        ModList.get().add(ModMain.MODID);
        // The mod bus is separate from the game bus and is handed only to the mod's constructor.
        final IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer(ModMain.MODID);
        new ModMain(modBus, container);
        new ArchipelClient(container);
        gameBus = BusBuilder.builder().build();
        // Subscriber classes are registered on the game bus, which is built only after both
        // constructors have run.
        for (final Class<?> subscriber : subscribers()) {
            gameBus.register(subscriber);
        }
        // RegisterEvent goes out last, after the constructors have subscribed their registration
        // handlers to the mod bus.
        modBus.post(new RegisterEvent());
    }

    /** Every class of the mod's compiled package that carries {@code @EventBusSubscriber} for this mod. */
    private static List<Class<?>> subscribers() {
        final List<Class<?>> found = new ArrayList<>();
        // Walks the directory that holds ModMain.class and everything beneath it, so every package
        // of the mod is scanned.
        try (Stream<Path> files = Files.walk(Path.of(ModMain.class.getResource("ModMain.class").toURI()).getParent())) {
            for (final Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // Backslashes become slashes so Windows paths match the "com/fentetia/" search.
                final String name = file.toString().replace('\\', '/');
                // Example: ".../main/com/fentetia/archipel/worldgen/IslandWorldType.class" loses
                // everything before "com/fentetia/" and its last 6 characters (".class"), giving
                // "com.fentetia.archipel.worldgen.IslandWorldType"; a nested "ModMain$1.class"
                // gives the binary name "com.fentetia.archipel.ModMain$1".
                final String className = name.substring(name.lastIndexOf("com/fentetia/"), name.length() - 6)
                        .replace('/', '.');
                // Loaded without initialization, so the scan runs no static initializers.
                final Class<?> type = Class.forName(className, false, ExampleHost.class.getClassLoader());
                final EventBusSubscriber annotation = type.getAnnotation(EventBusSubscriber.class);
                if (annotation != null && annotation.modid().equals(ModMain.MODID)) {
                    found.add(type);
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            // Any scan failure becomes unchecked and aborts boot.
            throw new IllegalStateException("cannot scan the mod's classes", e);
        }
        return found;
    }

    /** The overworld generator of the mod's world preset, its biome source decoded with its type's codec. */
    private static NoiseBasedChunkGenerator overworldGenerator() {
        // Reads the mod's "islands" world preset and walks dimensions, then "minecraft:overworld",
        // then "generator"; orElseThrow fails the boot when the file cannot be read.
        final JsonObject generator = ResourceManager.readJson("data", ModMain.id("islands"), "worldgen/world_preset")
                .orElseThrow().getAsJsonObject().getAsJsonObject("dimensions")
                .getAsJsonObject("minecraft:overworld").getAsJsonObject("generator");
        final JsonObject source = generator.getAsJsonObject("biome_source");
        // The "type" string selects a codec from the biome source registry, and that codec decodes
        // the whole biome_source object; getOrThrow throws on a decode error.
        final BiomeSource biomeSource = BuiltInRegistries.BIOME_SOURCE
                .get(ResourceLocation.parse(source.get("type").getAsString()))
                .codec().parse(JsonOps.INSTANCE, source).getOrThrow();
        return new NoiseBasedChunkGenerator(biomeSource, ResourceLocation.parse(generator.get("settings").getAsString()));
    }

    /** Runs one console line, then the tasks the server queued meanwhile. */
    public void line(final String line) {
        // Split on single spaces, so arguments are positional: a missing one throws
        // ArrayIndexOutOfBoundsException and extra words are ignored.
        final String[] words = line.split(" ");
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "leave" -> leave(server.getPlayerList().getPlayerByName(words[1]));
            // Whatever follows "give", the held main-hand item is replaced by a new compass.
            case "give" -> current.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COMPASS));
            // Keeps the player's current yaw and pitch.
            case "tp" -> current.teleportTo(level, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), current.getYRot(), current.getXRot());
            case "use" -> gameBus.post(new PlayerInteractEvent.RightClickItem(current, InteractionHand.MAIN_HAND));
            case "tick" -> tick(Integer.parseInt(words[1]));
            // The category must be spelled as the enum constant, e.g. "spawn WATER_CREATURE 10".
            case "spawn" -> spawn(MobCategory.valueOf(words[1]), Integer.parseInt(words[2]));
            case "where" -> System.out.println(current.getName().getString() + " at " + current.blockPosition()
                    + ", respawn " + current.getRespawnPosition() + ", biome "
                    + level.getBiome(current.blockPosition()).unwrapKey().map(ResourceKey::location).orElse(null));
            // With no seed word, the UI state gets an empty seed string.
            case "screen" -> screen(words.length > 1 ? words[1] : "");
            case "click" -> {
                checkbox.onPress();
                System.out.println(ModGameRules.PER_PLAYER_ISLAND_SPAWN.getId() + " = "
                        + uiState.getGameRules().getBoolean(ModGameRules.PER_PLAYER_ISLAND_SPAWN));
            }
            // Builds the registered config screen with a null parent; orElseThrow fails if no
            // factory was registered.
            case "config-screen" -> System.out.println("Screen: " + container.getCustomExtension(IConfigScreenFactory.class)
                    .orElseThrow().createScreen(container, null).getTitle().getString());
            default -> {
                if (line.startsWith("/")) {
                    // A slash line runs as a command, with the slash removed.
                    command(line.substring(1));
                } else {
                    System.out.println("Unknown line: " + line);
                }
            }
        }
        // Runs after every line, so work a handler scheduled during the line finishes before the
        // next line is read.
        server.runQueuedTasks();
    }

    /** A returning player comes back as they left; a name seen for the first time joins at the world spawn. */
    private void join(final String name) {
        // Names are matched in lower case, and remove consumes the entry, so the same ServerPlayer
        // object comes back with its position, respawn point and items.
        current = saved.remove(name.toLowerCase());
        if (current == null) {
            final BlockPos spawn = level.getSharedSpawnPos();
            current = new ServerPlayer(server, level, name);
            // A new player stands at the centre of the spawn block: a spawn of (0, 64, 0) gives
            // (0.5, 64, 0.5).
            current.teleportTo(level, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        }
        // Added to the player list before the login event, so handlers see the player among those
        // online.
        server.getPlayerList().add(current);
        gameBus.post(new PlayerEvent.PlayerLoggedInEvent(current));
    }

    private void leave(final ServerPlayer player) {
        if (player == null) {
            System.out.println("Nobody by that name is in.");
            return;
        }
        // The logout event is posted while the player is still in the list.
        gameBus.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().remove(player);
        saved.put(player.getName().getString().toLowerCase(), player);
        if (player == current) {
            // If the player who left was current, current becomes the first player still in, or
            // null if nobody is.
            current = server.getPlayerList().getPlayers().isEmpty() ? null : server.getPlayerList().getPlayers().get(0);
        }
    }

    /** Dispatches a command as the current player, or the console when nobody is in. */
    public int command(final String command) {
        // Runs as the current player when there is one, otherwise with the server's own source.
        final CommandSourceStack source = current != null ? current.createCommandSourceStack()
                : server.createCommandSourceStack();
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            System.out.println("Command failed: " + e.getMessage());
            // A syntax error is printed and counts as result 0.
            return 0;
        }
    }

    /**
     * Each tick first runs queued tasks, then posts one post-tick event per online player; zero or
     * a negative count does nothing.
     */
    public void tick(final int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.runQueuedTasks();
            // Iterates over a copy, so a handler that adds or removes players during the tick does
            // not disturb the loop.
            for (final ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
                gameBus.post(new PlayerTickEvent.Post(player));
            }
        }
    }

    /** Posts potential-spawn events at the current player and prints how many the mod kept. */
    public int spawn(final MobCategory category, final int attempts) {
        int kept = 0;
        for (int i = 0; i < attempts; i++) {
            // Each attempt is a new event at the current player's block; an attempt is kept when
            // no handler cancels it. Example: 10 attempts with 3 left uncancelled print "Kept 3 of
            // 10 WATER_CREATURE spawn attempts".
            if (!gameBus.post(new LevelEvent.PotentialSpawns(level, category, current.blockPosition())).isCanceled()) {
                kept++;
            }
        }
        System.out.println("Kept " + kept + " of " + attempts + " " + category + " spawn attempts");
        return kept;
    }

    /** Opens the world creation screen: the normal world types from the world_preset normal tags. */
    private void screen(final String seed) {
        // A fresh registry on each call, filled only with the normal presets.
        final Registry<WorldPreset> presets = new Registry<>(Registries.WORLD_PRESET);
        // Starts with minecraft:normal and keeps insertion order, so normal is always the first
        // entry and a tag value that repeats an id is dropped.
        final Set<ResourceLocation> normal = new LinkedHashSet<>(List.of(ResourceLocation.withDefaultNamespace("normal")));
        // The minecraft:normal world_preset tag; its values are added in file order.
        final JsonElement tag = ResourceManager.listJson("data", "tags/worldgen/world_preset")
                .get(ResourceLocation.withDefaultNamespace("normal"));
        tag.getAsJsonObject().getAsJsonArray("values").forEach(value -> normal.add(ResourceLocation.parse(value.getAsString())));
        final List<WorldCreationUiState.WorldTypeEntry> entries = new ArrayList<>();
        for (final ResourceLocation id : normal) {
            entries.add(new WorldCreationUiState.WorldTypeEntry(
                    presets.register(ResourceKey.create(Registries.WORLD_PRESET, id), new WorldPreset())));
        }
        uiState = new WorldCreationUiState(entries, seed);
        final CreateWorldScreen screen = new CreateWorldScreen(new Minecraft(), uiState);
        // Handlers may pick a world type or add widgets while the screen initializes.
        final ScreenEvent.Init.Post event = gameBus.post(new ScreenEvent.Init.Post(screen));
        System.out.println("World type: " + uiState.getWorldType().preset().unwrapKey().orElseThrow().location());
        // Every Checkbox among the listeners is printed, and checkbox ends on the last one; if
        // none is found it keeps its earlier value.
        event.getListenersList().stream().filter(Checkbox.class::isInstance).map(Checkbox.class::cast)
                .forEach(box -> {
                    checkbox = box;
                    System.out.println("Checkbox: " + box.getMessage().getString() + " [" + (box.selected() ? "x" : " ") + "]");
                });
    }

    public void stop() {
        // IslandWorldType's handler resets the worldgen state here; the bus and container stay
        // loaded for the next boot.
        gameBus.post(new ServerStoppedEvent(server));
    }
}

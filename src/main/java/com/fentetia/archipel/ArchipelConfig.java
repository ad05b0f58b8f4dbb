/*
 * Builds the mod's NeoForge configuration spec in a single static initializer, grouping options
 * into world generation, island sizes, compass, per-player island spawn and ocean spawn sections,
 * and exposes the resulting values as static fields. The island frequency and scale values are
 * private and are read only through occupancy and radiusScale, which combine or pass them on and
 * fall back to design values while the spec is not yet loaded. Options marked worldRestart are
 * meant to apply only after the world is reloaded, while the compass and ocean spawn options carry
 * no such mark.
 */
package com.fentetia.archipel;

import com.fentetia.archipel.worldgen.IslandTier;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.TranslatableEnum;

/**
 * Fichier de config de l'archipel.
 *
 * {@code worldgen} et {@code islands} - options qui fixent ce qu'un monde va générer, donc effet
 *   seulement sur les chunks créés après le changement, lues au chargement du monde.
 * {@code compass}, {@code island_spawn} et {@code ocean_spawns} - comportement en jeu.
 */
public final class ArchipelConfig {
    /**
     * Assigned last in the static block, after every value has been defined on the builder; the
     * value fields only hold usable data once this spec has been loaded.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue INCLUDE_MODDED_BIOMES;
    public static final ModConfigSpec.BooleanValue ISLAND_WRECKS;

    public static final ModConfigSpec.BooleanValue ISLAND_COMPASS_ENABLED;

    /**
     * Donne une île à chaque nouveau joueur. WORLD laisse le monde décider (case de création de
     * monde, commande ou gamerule) ; ENABLED et DISABLED s'imposent au monde à chaque démarrage.
     */
    public enum IslandSpawnMode implements TranslatableEnum {
        /**
         * getTranslatedName builds each constant's translation key from its name, so renaming a
         * constant also changes the key the config screen looks up.
         */
        WORLD, ENABLED, DISABLED;

        @Override
        public Component getTranslatedName() {
            // For example ENABLED gives
            // "archipel_fentetia.configuration.per_player_island_spawn.enabled"; Locale.ROOT keeps
            // the lowercasing the same on every system locale.
            return Component.translatable("archipel_fentetia.configuration.per_player_island_spawn."
                    + name().toLowerCase(Locale.ROOT));
        }
    }

    public static final ModConfigSpec.EnumValue<IslandSpawnMode> PER_PLAYER_ISLAND_SPAWN;

    public static final ModConfigSpec.BooleanValue REDUCE_OCEAN_SPAWNS;
    public static final ModConfigSpec.IntValue WATER_AMBIENT_KEEP_ONE_IN;
    public static final ModConfigSpec.IntValue WATER_CREATURE_KEEP_ONE_IN;

    /**
     * These six values have no public accessor; only occupancy and radiusScale read them, so
     * callers receive them already combined, clamped or defaulted.
     */
    private static final ModConfigSpec.DoubleValue ISLAND_FREQUENCY;
    private static final ModConfigSpec.DoubleValue SMALL_ISLAND_FREQUENCY;
    private static final ModConfigSpec.DoubleValue MEDIUM_ISLAND_FREQUENCY;
    private static final ModConfigSpec.DoubleValue LARGE_ISLAND_FREQUENCY;
    private static final ModConfigSpec.DoubleValue HUGE_ISLAND_FREQUENCY;
    private static final ModConfigSpec.DoubleValue ISLAND_SCALE;

    static {
        final ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Each push opens a section in the config file and must be matched by a pop before the
        // next section, otherwise the following keys would nest inside it.
        b.push("worldgen");
        INCLUDE_MODDED_BIOMES = b.comment("""
                        Let islands use the surface biomes added by other mods, on top of the vanilla ones.
                        A biome is picked up when it is tagged #minecraft:is_overworld or #c:is_overworld and
                        is not an ocean, river, beach, cave or void biome.
                        With no biome mod installed this changes nothing at all.
                        Changing this alters world generation: an existing world will keep its already
                        generated chunks but new ones will not match.""")
                .worldRestart()
                .define("include_modded_biomes", true);
        ISLAND_WRECKS = b.comment("""
                        Sink one shipwreck in the water off every island, less than 50 blocks from the shore.
                        Its chests always hold a survival kit: 1 oak sapling and 16 dirt.
                        Other shipwrecks keep their usual loot.
                        Only chunks generated after the change are affected.""")
                .worldRestart()
                .define("island_wrecks", true);
        b.pop();

        // A comment set right before push is attached to the section itself rather than to a key,
        // so it describes the whole islands group.
        b.comment("""
                        How many islands there are, and how big they get. 1.0 everywhere gives the original world.
                        Read when the world loads: restart the server, or reopen the world in singleplayer.
                        Only chunks generated after the change are affected, so an island that was half explored
                        before will end abruptly at the edge of the explored area. Best used on a new world.""")
                .push("islands");
        // All five frequencies share the range 0 to 2 with a default of 1.0, and occupancy
        // multiplies the global value by the per-size one.
        ISLAND_FREQUENCY = b.comment("""
                        Multiplier for every island size at once. 0 removes all islands.
                        Above 1, islands are only added where the grid still has empty cells (one island
                        per cell at most), so it mostly adds small and medium islands.""")
                .worldRestart()
                .defineInRange("frequency", 1.0, 0.0, 2.0);
        SMALL_ISLAND_FREQUENCY = b.comment("""
                        Small islands and islets, up to 145 blocks in radius.
                        0 removes them, 2 puts in up to twice as many.""")
                .worldRestart()
                .defineInRange("small_island_frequency", 1.0, 0.0, 2.0);
        MEDIUM_ISLAND_FREQUENCY = b.comment("""
                        Medium islands, roughly 150 to 1,200 blocks in radius.
                        0 removes them, 2 puts in up to twice as many.""")
                .worldRestart()
                .defineInRange("medium_island_frequency", 1.0, 0.0, 2.0);
        LARGE_ISLAND_FREQUENCY = b.comment("""
                        Large islands, roughly 1,000 to 2,500 blocks in radius.
                        0 removes them. Most cells already hold one, so values above 1 add only a few.""")
                .worldRestart()
                .defineInRange("large_island_frequency", 1.0, 0.0, 2.0);
        HUGE_ISLAND_FREQUENCY = b.comment("""
                        Huge islands, up to 3,400 blocks in radius: the rarest.
                        Every cell already holds one at 1.0, so only values below 1 change anything.""")
                .worldRestart()
                .defineInRange("huge_island_frequency", 1.0, 0.0, 2.0);
        // The lower bound is 0.25 rather than 0, so radiusScale never returns a value that would
        // shrink islands below a quarter of their width.
        ISLAND_SCALE = b.comment("""
                        Island size. 1.0 is the original size, 0.5 makes every island half as wide.
                        Capped at 1: bigger islands would run into their neighbours.""")
                .worldRestart()
                .defineInRange("scale", 1.0, 0.25, 1.0);
        b.pop();

        b.push("compass");
        ISLAND_COMPASS_ENABLED = b.comment("""
                        Turn a vanilla compass into an island finder: right-click while standing on an
                        island to survey it, then follow the needle to the next island.
                        Set to false to keep vanilla compasses untouched and only get the world generation.""")
                .define("island_compass_enabled", true);
        b.pop();

        b.push("island_spawn");
        PER_PLAYER_ISLAND_SPAWN = b.comment("""
                        Give every player who joins for the first time a free island of their own.
                        WORLD: the world decides (checkbox on the world creation screen,
                        /archipel ilespawn enable|disable, or /gamerule archipelPerPlayerIslandSpawn).
                        ENABLED or DISABLED: written into the world every time the server starts,
                        whatever the world was set to.""")
                .worldRestart()
                .defineEnum("per_player_island_spawn", IslandSpawnMode.WORLD);
        b.pop();

        b.push("ocean_spawns");
        // Unlike the worldgen and spawn options, this and the two keep-one-in values have no
        // worldRestart mark; each N is limited to 1 through 64.
        REDUCE_OCEAN_SPAWNS = b.comment("""
                        Thin out fish and sea creatures in the oceans of an archipelago world.
                        The ocean covers most of the map, so vanilla densities fill the mob cap with fish.""")
                .define("reduce_ocean_spawns", true);
        WATER_AMBIENT_KEEP_ONE_IN = b.comment("Keep 1 fish spawn attempt out of N. 1 means vanilla density.")
                .defineInRange("water_ambient_keep_one_in", 4, 1, 64);
        WATER_CREATURE_KEEP_ONE_IN = b.comment("""
                        Keep 1 sea creature spawn attempt (squid, dolphin, turtle…) out of N. 1 means vanilla density.""")
                .defineInRange("water_creature_keep_one_in", 6, 1, 64);
        b.pop();

        // build must come after every define, since the spec is fixed from whatever the builder
        // holds at this point.
        SPEC = b.build();
    }

    private ArchipelConfig() {}

    /**
     * Taux d'occupation d'une taille d'île : la valeur de conception multipliée par les
     * fréquences du fichier une fois chargé, bornée entre 0 et 1 ; sinon la valeur de conception.
     */
    public static double occupancy(final IslandTier tier, final double design) {
        // Before the file is loaded, the design value is returned as it is, without frequencies or
        // clamping.
        if (!SPEC.isLoaded()) {
            return design;
        }
        // The switch has no default, so it must cover every IslandTier constant; note that BIG
        // reads large_island_frequency and LARGE reads huge_island_frequency.
        final double multiplier = switch (tier) {
            case SMALL -> SMALL_ISLAND_FREQUENCY.get();
            case MEDIUM -> MEDIUM_ISLAND_FREQUENCY.get();
            case BIG -> LARGE_ISLAND_FREQUENCY.get();
            case LARGE -> HUGE_ISLAND_FREQUENCY.get();
        };
        // Example: design 0.6, frequency 2.0 and small_island_frequency 1.5 give 1.8, clamped to
        // 1.0; a frequency of 0 always gives 0, removing that size.
        return Mth.clamp(design * ISLAND_FREQUENCY.get() * multiplier, 0.0, 1.0);
    }

    public static double radiusScale() {
        // Before loading this returns 1.0; afterwards the value lies between 0.25 and 1.0 because
        // of the range defined on scale.
        return SPEC.isLoaded() ? ISLAND_SCALE.get() : 1.0;
    }
}

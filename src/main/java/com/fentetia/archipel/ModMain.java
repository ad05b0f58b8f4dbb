package com.fentetia.archipel;

import com.fentetia.archipel.world.ModGameRules;
import com.fentetia.archipel.worldgen.ModWorldgen;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Point d'entrée du mod.
 */
@Mod(ModMain.MODID)
public class ModMain {
    /**
     * This is the namespace for id(). It must match the archipel_fentetia. prefix of the
     * translation keys.
     */
    public static final String MODID = "archipel_fentetia";

    public static final Logger LOGGER = LogManager.getLogger();

    /** Builds a resource location under this mod's namespace. */
    public static ResourceLocation id(final String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    public ModMain(final IEventBus eventBus, final ModContainer modContainer) {
        // Référencer le champ force l'initialisation statique de la classe, donc l'enregistrement des gamerules.
        ModGameRules.PER_PLAYER_ISLAND_SPAWN.toString();

        // Deferred registers must be attached to the mod bus here in the constructor, before the
        // registration events fire.
        ModWorldgen.BIOME_SOURCES.register(eventBus);
        ModWorldgen.DENSITY_FUNCTIONS.register(eventBus);
        ModWorldgen.FEATURES.register(eventBus);

        // The COMMON type means this file is loaded on both client and server.
        modContainer.registerConfig(ModConfig.Type.COMMON, ArchipelConfig.SPEC);
    }
}

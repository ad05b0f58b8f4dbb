package com.fentetia.archipel.worldgen;

import com.fentetia.archipel.ModMain;

import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

/**
 * Inventorie les autres mods de worldgen présents et les journalise.
 *
 * <p>Ce module est de la télémétrie pure : il ne modifie rien et n'a aucun état.</p>
 */
final class WorldgenPresenceListener implements WorldgenListener {

    /** Mods reconnus qui ajoutent du worldgen. */
    private static final Set<String> KNOWN_WORLDGEN_MODS = Set.of(
            "deeper_oceans",
            "lithostitched",
            "worleycaves",
            "terralith",
            "tectonic",
            "geophilic",
            "biomesoplenty",
            "williamwythers",
            "bettercaves",
            "yungsbettercaves"
    );

    @Override
    public String id() {
        return "presence";
    }

    @Override
    public void configure(RegistryAccess access) {
        // Set.of has an unspecified iteration order, so a TreeSet keeps the log list sorted and
        // stable between runs.
        Set<String> loaded = new TreeSet<>();
        for (String modId : KNOWN_WORLDGEN_MODS) {
            if (ModList.get().isLoaded(modId)) {
                loaded.add(modId);
            }
        }

        // Only the built-in registries are read; the given registry access is ignored. Each set
        // holds namespaces, not individual entry ids.
        Set<String> densityMods = namespacesOf(BuiltInRegistries.DENSITY_FUNCTION_TYPE.keySet());
        Set<String> biomeSourceMods = namespacesOf(BuiltInRegistries.BIOME_SOURCE.keySet());
        Set<String> carverMods = namespacesOf(BuiltInRegistries.CARVER.keySet());

        // Nothing is logged when none of the known mods is loaded.
        if (!loaded.isEmpty()) {
            ModMain.LOGGER.info("[Archipel Fentetia] Mods worldgen détectés : {}", String.join(", ", loaded));
        }
        logForeign("types de densité", densityMods);
        logForeign("sources de biomes", biomeSourceMods);
        logForeign("types de carvers", carverMods);
    }

    @Override
    public void reset() {
        // télémétrie pure : aucun état à oublier
    }

    /** Espaces de noms non vanilla et non archipel dans une base de registre. */
    private static Set<String> namespacesOf(Iterable<ResourceLocation> ids) {
        Set<String> namespaces = new TreeSet<>();
        ids.forEach(id -> {
            String namespace = id.getNamespace();
            // This must match the mod's own namespace, or its own entries would be reported as
            // another mod's.
            if (!namespace.equals("minecraft") && !namespace.equals("archipel_fentetia")) {
                namespaces.add(namespace);
            }
        });
        return namespaces;
    }

    private static void logForeign(String label, Set<String> namespaces) {
        if (namespaces.isEmpty()) {
            return;
        }
        ModMain.LOGGER.info("[Archipel Fentetia] Autres mods — {} : {}", label, String.join(", ", namespaces));
    }
}

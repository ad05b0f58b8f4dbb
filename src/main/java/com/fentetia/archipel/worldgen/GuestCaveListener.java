/*
 * Supplies GuestCaveDensity with cave density functions from other mods. configure scans the
 * density function registry for entries in a foreign namespace that is either a known cave mod or
 * has a cave-like path, and keeps those that pass a 16-point sample test. It installs them and
 * logs what it found; reset installs an empty list. Foreign carvers and density function types,
 * and whether Worley's Caves is loaded, are only gathered for the log.
 */
package com.fentetia.archipel.worldgen;

import com.fentetia.archipel.ModMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.neoforged.fml.ModList;

final class GuestCaveListener implements WorldgenListener {

    /**
     * Namespaces never counted as foreign: vanilla and this mod.
     */
    private static final Set<String> OWNED = Set.of("minecraft", "archipel_fentetia");

    /**
     * A density function or carver in any of these namespaces counts as foreign whatever its path.
     */
    private static final Set<String> CAVE_MOD_NAMESPACES = Set.of(
            "worleycaves",
            "worlium",
            "schworlium",
            "bettercaves",
            "yungscavebiomes",
            "yungsbettercaves",
            "caveoverhaul",
            "caves_and_cliffs_plus");

    @Override
    public String id() {
        return "guest_caves";
    }

    @Override
    public void configure(RegistryAccess access) {
        List<DensityFunction> densities = new ArrayList<>();
        List<String> densityNames = new ArrayList<>();
        Registry<DensityFunction> densityRegistry = access.registryOrThrow(Registries.DENSITY_FUNCTION);
        for (Map.Entry<ResourceKey<DensityFunction>, DensityFunction> entry : densityRegistry.entrySet()) {
            ResourceLocation id = entry.getKey().location();
            if (!isForeignCaveDensity(id) || !looksSafeToMin(entry.getValue())) {
                continue;
            }
            densities.add(entry.getValue());
            densityNames.add(id.toString());
        }

        List<String> carvers = new ArrayList<>();
        access.registryOrThrow(Registries.CONFIGURED_CARVER).entrySet().forEach(entry -> {
            ResourceLocation id = entry.getKey().location();
            if (isForeignCaveCarver(id)) {
                carvers.add(id.toString());
            }
        });

        List<String> caveTypes = new ArrayList<>();
        BuiltInRegistries.DENSITY_FUNCTION_TYPE.keySet().forEach(id -> {
            if (!OWNED.contains(id.getNamespace()) && looksCaveNamed(id)) {
                caveTypes.add(id.toString());
            }
        });

        // Only the densities that passed the sample test reach GuestCaveDensity; the carver and
        // type lists go no further than the log below.
        GuestCaveDensity.install(List.copyOf(densities));

        if (ModList.get().isLoaded("worleycaves")) {
            ModMain.LOGGER.info("[Archipel Fentetia] Worley's Caves détecté : carver worleycaves:worley_cave (init forcé sur l'archipel)");
        }
        if (!densityNames.isEmpty()) {
            ModMain.LOGGER.info("[Archipel Fentetia] Grottes de densité étrangères : {}", String.join(", ", densityNames));
        }
        if (!carvers.isEmpty()) {
            ModMain.LOGGER.info("[Archipel Fentetia] Carvers de grottes étrangers : {}", String.join(", ", carvers));
        }
        if (!caveTypes.isEmpty()) {
            ModMain.LOGGER.info("[Archipel Fentetia] Types de densité grottes étrangers : {}", String.join(", ", caveTypes));
        }
        // caveTypes plays no part here, so this message can print even after foreign cave density
        // types were logged above.
        if (densityNames.isEmpty() && carvers.isEmpty() && !ModList.get().isLoaded("worleycaves")) {
            ModMain.LOGGER.info("[Archipel Fentetia] Aucun mod de grottes étranger — pile Fentetia seule");
        }
    }

    @Override
    public void reset() {
        GuestCaveDensity.install(List.of());
    }

    /**
     * Evaluates the function at 16 fixed points, from (0,-16,0) to (960,59,720) in steps of 64 in
     * X, 5 in Y and 48 in Z, and counts negative results as air. Any non-finite value or
     * RuntimeException rejects the function. It passes only with a mix of air and non-air: all-air
     * would make every sampled point air under GuestCaveDensity's minimum, and no-air would change
     * none of them.
     */
    private static boolean looksSafeToMin(DensityFunction function) {
        int air = 0;
        int samples = 0;
        try {
            for (int i = 0; i < 16; i++) {
                double value = function.compute(new DensityFunction.SinglePointContext(i * 64, -16 + i * 5, i * 48));
                if (!Double.isFinite(value)) {
                    return false;
                }
                samples++;
                if (value < 0.0) {
                    air++;
                }
            }
        } catch (RuntimeException ignored) {
            return false;
        }
        return air > 0 && air < samples;
    }

    private static boolean isForeignCaveDensity(ResourceLocation id) {
        if (OWNED.contains(id.getNamespace())) {
            return false;
        }
        // A foreign namespace is not enough on its own; it must be a known cave mod or the path
        // must look cave-named.
        return CAVE_MOD_NAMESPACES.contains(id.getNamespace()) || looksCaveNamed(id);
    }

    private static boolean isForeignCaveCarver(ResourceLocation id) {
        if (OWNED.contains(id.getNamespace())) {
            return false;
        }
        return CAVE_MOD_NAMESPACES.contains(id.getNamespace()) || looksCaveNamed(id);
    }

    /**
     * Substring test on the lowercased path only; for example worleycaves:worley_cave has path
     * worley_cave and matches "worley".
     */
    private static boolean looksCaveNamed(ResourceLocation id) {
        String path = id.getPath().toLowerCase(Locale.ROOT);
        return path.contains("worley")
                || path.contains("bettercave")
                || path.contains("cave_overhaul")
                || path.contains("worlium");
    }
}

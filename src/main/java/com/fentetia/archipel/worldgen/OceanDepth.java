package com.fentetia.archipel.worldgen;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.fentetia.archipel.ModMain;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.neoforged.fml.ModList;

/**
 * Accord avec {@code Deeper Oceans} : si le mod est chargé, les fonds sous le niveau de la mer de
 * l'Archipel sont approfondis de son multiplicateur ; sans lui, ils gardent leur profil.
 */
public final class OceanDepth {

    /** Id du mod Deeper Oceans. */
    private static final String DEEPER_OCEANS = "deeper_oceans";

    /** Type de fonction de densité qui porte le multiplicateur de Deeper Oceans. */
    private static final ResourceLocation DEEPER_OCEANS_MULTIPLIER =
            ResourceLocation.fromNamespaceAndPath(DEEPER_OCEANS, "depth_multiplier");

    /** Multiplicateur retenu quand celui de Deeper Oceans est illisible. */
    private static final double DEEPER_OCEANS_DEFAULT = 2.0;

    /** Le fond approfondi ne descend jamais sous cette hauteur. */
    private static final double LOWEST_SEABED_Y = -48.0;

    /**
     * Volatile because configure and reset write it while worldgen threads read it in deepen.
     */
    private static volatile double multiplier = 1.0;

    private OceanDepth() {
    }

    /** Lit le multiplicateur de Deeper Oceans s'il est chargé. */
    static void configure() {
        // An unloaded mod gives 1.0, which makes deepen return its input unchanged.
        double next = ModList.get().isLoaded(DEEPER_OCEANS) ? deeperOceansMultiplier() : 1.0;
        multiplier = next;
        if (next != 1.0)
            ModMain.LOGGER.info(
                "[Archipel Fentetia] Deeper Oceans détecté : océans de l'archipel {} fois plus profonds (fond du large à Y={})",
                next, Math.round(IslandTerrainModel.deepFloor()));
    }

    /** Revient au profil sans multiplicateur. */
    static void reset() {
        multiplier = 1.0;
    }

    /** Allonge la pente sous le niveau de la mer (63). Au-dessus, intact. Borné à
     *  {@link #LOWEST_SEABED_Y}. */
    static double deepen(double seabedY) {
        double factor = multiplier;
        // Seabeds at or above water level keep their height, and a factor of 1 skips the
        // arithmetic.
        if (factor == 1.0 || seabedY >= IslandField.WATER_LEVEL)
            return seabedY;
        // Example with water at 63 and factor 2: a seabed at 43 becomes 63 - 20 × 2 = 23, and one
        // at 0 becomes -63, which is raised to -48.
        double deepened = IslandField.WATER_LEVEL - (IslandField.WATER_LEVEL - seabedY) * factor;
        return Math.max(deepened, LOWEST_SEABED_Y);
    }

    private static double deeperOceansMultiplier() {
        MapCodec<? extends DensityFunction> type = BuiltInRegistries.DENSITY_FUNCTION_TYPE
                .get(DEEPER_OCEANS_MULTIPLIER);
        if (type != null) {
            // Le multiplicateur est une fonction sans paramètre : on l'évalue en un point quelconque.
            Optional<Double> value = type.codec().parse(JsonOps.INSTANCE, new JsonObject()).result()
                    .map(fn -> fn.compute(new DensityFunction.SinglePointContext(0, 0, 0)))
                    .filter(v -> Double.isFinite(v) && v > 0);
            if (value.isPresent())
                return value.get();
        }
        // Also reached when no density function type is registered under that id.
        ModMain.LOGGER.warn("[Archipel Fentetia] Deeper Oceans présent mais {} illisible : multiplicateur {} par défaut",
                DEEPER_OCEANS_MULTIPLIER, DEEPER_OCEANS_DEFAULT);
        return DEEPER_OCEANS_DEFAULT;
    }
}

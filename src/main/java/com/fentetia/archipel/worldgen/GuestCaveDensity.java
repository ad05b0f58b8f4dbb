package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Enveloppe les fonctions de densité d'un mod de grotte étranger :
 * renvoie le MIN de leur sortie (plafonné à une valeur inerte),
 * ou la valeur inerte si aucune fonction n'est installée.
 */
public record GuestCaveDensity() implements DensityFunction {

    public static final MapCodec<GuestCaveDensity> DATA_CODEC = MapCodec.unit(new GuestCaveDensity());
    public static final KeyDispatchDataCodec<GuestCaveDensity> CODEC = KeyDispatchDataCodec.of(DATA_CODEC);

    private static final double INERT = 64.0;

    // Remplacés par GuestCaveListener, lus à chaque évaluation.
    private static volatile List<DensityFunction> guests = List.of();

    static void install(List<DensityFunction> next) {
        guests = List.copyOf(next);
    }

    @Override
    public double compute(FunctionContext context) {
        List<DensityFunction> current = guests;
        if (current.isEmpty()) {
            return INERT;
        }
        double lowest = INERT;
        for (DensityFunction guest : current) {
            lowest = Math.min(lowest, guest.compute(context));
        }
        return lowest;
    }

    @Override
    public void fillArray(double[] values, ContextProvider provider) {
        provider.fillAllDirectly(values, this);
    }

    @Override
    public DensityFunction mapAll(Visitor visitor) {
        return this;
    }

    @Override
    public double minValue() {
        return -INERT;
    }

    @Override
    public double maxValue() {
        return INERT;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return CODEC;
    }
}

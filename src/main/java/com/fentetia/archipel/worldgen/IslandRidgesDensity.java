/*
 * Makes IslandField's ridges value available as a density function with no parameters. Its codec
 * decodes to a single shared instance, and compute returns IslandField.ridges for the block's X
 * and Z.
 */
package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Fonction de densité : les crêtes du champ d'îles.
 */
public record IslandRidgesDensity() implements DensityFunction {

    public static final MapCodec<IslandRidgesDensity> DATA_CODEC =
            MapCodec.unit(new IslandRidgesDensity());
    public static final KeyDispatchDataCodec<IslandRidgesDensity> CODEC =
            KeyDispatchDataCodec.of(DATA_CODEC);

    @Override
    public double compute(FunctionContext context) {
        // The Y coordinate is never read, so a whole column shares one ridge value.
        return IslandField.ridges(context.blockX(), context.blockZ());
    }

    @Override
    public void fillArray(double[] densities, ContextProvider provider) {
        provider.fillAllDirectly(densities, this);
    }

    @Override
    public DensityFunction mapAll(Visitor visitor) {
        return this;
    }

    @Override
    public double minValue() {
        // These bounds are declared for the engine and not clamped here.
        return -1.0;
    }

    @Override
    public double maxValue() {
        return 1.0;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return CODEC;
    }
}

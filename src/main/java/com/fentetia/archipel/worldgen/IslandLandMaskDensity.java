/*
 * Turns IslandField's land mask into a density function that world-generation data can reference.
 * compute reads the block's X and Z and returns the mask value. Its declared range is 0 to 1, not
 * the -1 to 1 of the other field wrappers.
 */
package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Fonction de densité : le masque de terre du champ d'îles, dans [0, 1].
 */
public record IslandLandMaskDensity() implements DensityFunction {

    public static final MapCodec<IslandLandMaskDensity> DATA_CODEC =
            MapCodec.unit(new IslandLandMaskDensity());
    public static final KeyDispatchDataCodec<IslandLandMaskDensity> CODEC =
            KeyDispatchDataCodec.of(DATA_CODEC);

    @Override
    public double compute(FunctionContext context) {
        return IslandField.landMask(context.blockX(), context.blockZ());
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
        // compute does not clamp, so this lower bound of 0 holds only while IslandField.landMask
        // stays non-negative.
        return 0.0;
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

/*
 * Turns the block test of IslandCaveAquiferRules into a density the noise generator can sample at
 * any position. The record has no fields, so both codecs carry no data and always decode to one
 * instance.
 */
package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Fonction de densité : {@code 1} là où {@link IslandCaveAquiferRules#allowsAquiferAt} laisse
 * l'aquifère noyer le bloc, {@code 0} ailleurs.
 */
public record IslandCaveAquiferScaleDensity() implements DensityFunction {

    public static final MapCodec<IslandCaveAquiferScaleDensity> DATA_CODEC =
            MapCodec.unit(new IslandCaveAquiferScaleDensity());
    public static final KeyDispatchDataCodec<IslandCaveAquiferScaleDensity> CODEC =
            KeyDispatchDataCodec.of(DATA_CODEC);

    @Override
    public double compute(FunctionContext context) {
        return IslandCaveAquiferRules.allowsAquiferAt(context.blockX(), context.blockY(), context.blockZ())
                ? 1.0 : 0.0;
    }

    @Override
    public void fillArray(double[] values, ContextProvider provider) {
        // Each cell of the batch is filled by calling compute at that cell's block, so batch and
        // single sampling give the same 0 or 1.
        provider.fillAllDirectly(values, this);
    }

    @Override
    public DensityFunction mapAll(Visitor visitor) {
        return this;
    }

    @Override
    public double minValue() {
        // These bounds are exactly compute's only two outputs, so they state the value never
        // leaves [0, 1].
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

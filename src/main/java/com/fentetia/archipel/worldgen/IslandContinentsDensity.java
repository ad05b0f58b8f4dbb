/*
 * Exposes the island field's continentalness as a Minecraft density function that world-generation
 * data can reference through its codec. Each compute call passes the block's X and Z to
 * IslandField and returns the value unchanged. The record has no fields.
 */
package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Fonction de densité : la continentalness du champ d'îles.
 */
public record IslandContinentsDensity() implements DensityFunction {

    public static final MapCodec<IslandContinentsDensity> DATA_CODEC =
            MapCodec.unit(new IslandContinentsDensity());
    public static final KeyDispatchDataCodec<IslandContinentsDensity> CODEC =
            KeyDispatchDataCodec.of(DATA_CODEC);

    @Override
    public double compute(FunctionContext context) {
        // Y is ignored, so every block in a column gets the same value.
        return IslandField.continentalness(context.blockX(), context.blockZ());
    }

    @Override
    public void fillArray(double[] densities, ContextProvider provider) {
        provider.fillAllDirectly(densities, this);
    }

    @Override
    public DensityFunction mapAll(Visitor visitor) {
        return this;
    }

    /**
     * These bounds are declared to the engine and not enforced here.
     */
    @Override
    public double minValue() {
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

/*
 * Exposes IslandField's per-block terrain density to world generation. compute hands the X, Y and
 * Z of each queried block to IslandField.terrainDensity. fillArray produces the same values by
 * calling compute for every context in the batch.
 */
package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Fonction de densité : la densité de terrain du champ d'îles, évaluée par bloc.
 */
public record IslandTerrainDensity() implements DensityFunction {

    public static final MapCodec<IslandTerrainDensity> DATA_CODEC =
            MapCodec.unit(new IslandTerrainDensity());
    public static final KeyDispatchDataCodec<IslandTerrainDensity> CODEC =
            KeyDispatchDataCodec.of(DATA_CODEC);

    @Override
    public double compute(FunctionContext context) {
        return IslandField.terrainDensity(context.blockX(), context.blockY(), context.blockZ());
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
        // This is the same declared range as the ocean wrapper, -64 to 64. compute applies no
        // clamp, so the bounds hold only if terrainDensity respects them.
        return -64.0;
    }

    @Override
    public double maxValue() {
        return 64.0;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return CODEC;
    }
}

/*
 * Feeds IslandField's ocean terrain density into world generation as a stateless density function.
 * Unlike the column-only wrappers, compute passes all three block coordinates, so the value can
 * vary with height.
 */
package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Fonction de densité : le terrain océanique du champ d'îles.
 */
public record IslandOceanDensity() implements DensityFunction {

    public static final MapCodec<IslandOceanDensity> DATA_CODEC =
            MapCodec.unit(new IslandOceanDensity());
    public static final KeyDispatchDataCodec<IslandOceanDensity> CODEC =
            KeyDispatchDataCodec.of(DATA_CODEC);

    @Override
    public double compute(FunctionContext context) {
        return IslandField.oceanTerrainDensity(
                context.blockX(), context.blockY(), context.blockZ());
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
        // This range is wider than the -1 to 1 of the field wrappers. It is not enforced here and
        // holds only if oceanTerrainDensity stays within it.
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

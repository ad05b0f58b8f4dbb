/*
 * Gives a per-column flood weight for cave aquifers. It reads IslandField's flooded-cave field at
 * the block's X and Z, ignoring Y, and returns 0 at or below the threshold. Above the threshold it
 * rescales linearly, so that the threshold maps to 0 and a field value of 1.0 maps to 1.
 */
package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.DensityFunction;

public record IslandAquiferFloodScaleDensity() implements DensityFunction {

    public static final MapCodec<IslandAquiferFloodScaleDensity> DATA_CODEC =
            MapCodec.unit(new IslandAquiferFloodScaleDensity());
    public static final KeyDispatchDataCodec<IslandAquiferFloodScaleDensity> CODEC =
            KeyDispatchDataCodec.of(DATA_CODEC);

    @Override
    public double compute(FunctionContext context) {
        double patch = IslandField.floodedCaveAquiferField(context.blockX(), context.blockZ());
        if (patch <= IslandField.FLOODED_CAVE_AQUIFER_THRESHOLD) {
            return 0.0;
        }
        // A field value halfway between the threshold and 1.0 gives 0.5; anything at or above 1.0
        // is clamped to 1.
        return Mth.clamp((patch - IslandField.FLOODED_CAVE_AQUIFER_THRESHOLD)
                / (1.0 - IslandField.FLOODED_CAVE_AQUIFER_THRESHOLD), 0.0, 1.0);
    }

    @Override
    public void fillArray(double[] values, ContextProvider provider) {
        provider.fillAllDirectly(values, this);
    }

    @Override
    public DensityFunction mapAll(Visitor visitor) {
        // There are no child functions to visit, so the same instance is returned.
        return this;
    }

    @Override
    public double minValue() {
        // 0 and 1 match the clamp range of compute.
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

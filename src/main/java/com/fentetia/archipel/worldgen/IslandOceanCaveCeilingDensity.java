package com.fentetia.archipel.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Couvercle rocheux sous le fond marin : solide ({@code 8}) dans une marge sous le
 * fond en mer, inerte ({@code -64}) ailleurs.
 */
public record IslandOceanCaveCeilingDensity() implements DensityFunction {

    public static final MapCodec<IslandOceanCaveCeilingDensity> DATA_CODEC =
            MapCodec.unit(new IslandOceanCaveCeilingDensity());
    public static final KeyDispatchDataCodec<IslandOceanCaveCeilingDensity> CODEC =
            KeyDispatchDataCodec.of(DATA_CODEC);

    /** Valeur solide du couvercle. */
    private static final double SOLID = 8.0;

    /** Valeur inerte. */
    private static final double INERT = -64.0;

    /** Épaisseur du couvercle sous le fond, en blocs. */
    private static final int MARGIN_BELOW_SEABED = 14;

    @Override
    public double compute(FunctionContext context) {
        int x = context.blockX();
        int y = context.blockY();
        int z = context.blockZ();

        // Above 0.1 the column counts as land and gets no lid at all.
        if (IslandField.landMask(x, z) > 0.1) {
            // Sur terre, pas de couvercle.
            return INERT;
        }

        // Roche jusqu'à MARGIN_BELOW_SEABED blocs sous le fond marin.
        if (y > IslandField.surfaceY(x, z) - MARGIN_BELOW_SEABED) {
            return SOLID;
        }

        // En dessous, la fonction reste inerte.
        return INERT;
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
        // Bounds are exactly the two constants compute can return.
        return INERT;
    }

    @Override
    public double maxValue() {
        return SOLID;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return CODEC;
    }
}

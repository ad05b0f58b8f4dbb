// Stand-in for Minecraft's DensityFunction (host class): a value computed at each block position.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.KeyDispatchDataCodec;

public interface DensityFunction {
    double compute(FunctionContext context);

    void fillArray(double[] values, ContextProvider provider);

    DensityFunction mapAll(Visitor visitor);

    double minValue();

    double maxValue();

    KeyDispatchDataCodec<? extends DensityFunction> codec();

    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();
    }

    interface ContextProvider {
        void fillAllDirectly(double[] values, DensityFunction function);
    }

    /**
     * Empty in this stub, unlike Minecraft's Visitor, which declares apply to map each function.
     */
    interface Visitor {
    }

    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
    }
}

// Stand-in for Minecraft's Aquifer (host class): named in a mixin's target and signature only.
package net.minecraft.world.level.levelgen;

public interface Aquifer {
    class NoiseBasedAquifer {
    }

    class FluidStatus {
    }
}

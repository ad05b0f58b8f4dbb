// Stand-in for Minecraft's Climate (host class): only its Sampler type (the mod's biome source needs none).
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {
    }

    public static final class Sampler {
    }
}

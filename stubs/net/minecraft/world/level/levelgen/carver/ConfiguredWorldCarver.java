// Stand-in for Minecraft's ConfiguredWorldCarver (host class): the element type of the configured carver registry.
package net.minecraft.world.level.levelgen.carver;

public class ConfiguredWorldCarver<WC> {
}

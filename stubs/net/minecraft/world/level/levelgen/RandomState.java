// Stand-in for Minecraft's RandomState (host class): named in a mixin's signature only.
package net.minecraft.world.level.levelgen;

public class RandomState {
}

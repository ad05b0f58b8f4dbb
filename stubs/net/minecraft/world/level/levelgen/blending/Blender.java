// Stand-in for Minecraft's Blender (host class): named in a mixin's signature only.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}

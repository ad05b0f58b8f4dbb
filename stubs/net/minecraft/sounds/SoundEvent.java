// Stand-in for Minecraft's SoundEvent (host class): a sound the mod plays (nothing is heard here).
package net.minecraft.sounds;

public class SoundEvent {
}

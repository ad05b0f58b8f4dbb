// Stand-in for Minecraft's SoundSource (host class): the sound channels the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}

// Stand-in for Minecraft's SoundEvents (host class): the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent();

    private SoundEvents() {
    }
}

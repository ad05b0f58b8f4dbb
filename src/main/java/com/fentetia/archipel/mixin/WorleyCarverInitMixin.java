/*
 * Seeds the external Worley cave carver at the start of every carve call. It uses the seed from
 * IslandField and falls back to the running server's world-gen seed when that is 0. If both give
 * 0, init is skipped.
 */
package com.fentetia.archipel.mixin;

import com.fentetia.archipel.worldgen.IslandField;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Initialise WorleyCarver avec la seed du monde AVANT chaque utilisation.
 */
@Mixin(targets = "com.sxilverr.worleycaves.world.WorleyCarver", remap = false)
public abstract class WorleyCarverInitMixin {

    @Shadow
    public abstract void init(long seed);

    @Inject(method = "carve", at = @At("HEAD"))
    private void archipel$initWorleyCarver(CallbackInfoReturnable<Boolean> cir) {
        long seed = IslandField.worldSeed();
        if (seed == 0L) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) seed = server.getWorldData().worldGenOptions().seed();
        }
        // Running init on each carve, rather than once, lets a later world's seed replace an
        // earlier one.
        if (seed != 0L) init(seed);
    }
}

/*
 * Post-processes the fluid the noise aquifer picks for each cell. While IslandChunkGenGuard is
 * active, a water result that IslandCaveAquiferRules flags at that x, y, z is swapped for air,
 * leaving those caves dry. Non-water results, and anything generated outside the guard, pass
 * through unchanged.
 */
package com.fentetia.archipel.mixin;

import com.fentetia.archipel.worldgen.IslandCaveAquiferRules;
import com.fentetia.archipel.worldgen.IslandChunkGenGuard;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Aquifer.NoiseBasedAquifer.class)
public abstract class AquiferNoiseBasedArchipelMixin {
    @Inject(method = "computeFluidType", at = @At("RETURN"), cancellable = true)
    private void archipel$dryUndergroundCaves(
            int x,
            int y,
            int z,
            Aquifer.FluidStatus fluidStatus,
            int surfaceLevel,
            CallbackInfoReturnable<BlockState> cir
    ) {
        if (!IslandChunkGenGuard.isActive()) {
            return;
        }

        BlockState state = cir.getReturnValue();
        // Checking the block first skips the rules lookup for every non-water result.
        if (!state.is(Blocks.WATER)) {
            return;
        }

        if (IslandCaveAquiferRules.stripMisplacedAquiferWater(x, y, z)) {
            cir.setReturnValue(Blocks.AIR.defaultBlockState());
        }
    }
}

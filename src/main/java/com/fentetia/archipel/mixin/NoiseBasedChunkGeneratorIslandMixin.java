/*
 * Brackets fillFromNoise for island generators with IslandChunkGenGuard: begin is called on entry,
 * and end when the returned future completes, whether it succeeds or fails. Inside that window the
 * aquifer mixin may strip water. Other generators never touch the guard.
 */
package com.fentetia.archipel.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.fentetia.archipel.worldgen.IslandChunkGenGuard;
import com.fentetia.archipel.worldgen.IslandWorldType;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NoiseBasedChunkGenerator.class)
public abstract class NoiseBasedChunkGeneratorIslandMixin {
    @Inject(method = "fillFromNoise", at = @At("HEAD"))
    private void archipel$beginAquiferGuard(
            Blender blender,
            RandomState randomState,
            StructureManager structureManager,
            ChunkAccess chunk,
            CallbackInfoReturnable<CompletableFuture<ChunkAccess>> cir
    ) {
        // The same isIslandGenerator test is repeated at return, so each begin has a matching end
        // for the same generator.
        if (IslandWorldType.isIslandGenerator((NoiseBasedChunkGenerator) (Object) this)) {
            IslandChunkGenGuard.begin();
        }
    }

    @ModifyReturnValue(method = "fillFromNoise", at = @At("RETURN"))
    private CompletableFuture<ChunkAccess> archipel$endAquiferGuardWhenDone(
            CompletableFuture<ChunkAccess> future
    ) {
        if (!IslandWorldType.isIslandGenerator((NoiseBasedChunkGenerator) (Object) this)) {
            return future;
        }
        // whenComplete runs on both normal and exceptional completion, so a failed chunk still
        // ends the guard. Callers get the derived future, which completes with the original result
        // or error only after end has run.
        return future.whenComplete((ignored, error) -> IslandChunkGenGuard.end());
    }
}

/*
 * Stops a structure from being placed into chunks when StructureRestrictionHandler rejects it. The
 * injected method finds the structure's registry key, takes the middle of the structure's start
 * chunk at height 64, and asks the handler with the server level; a structure that is null or has
 * no registry key is placed as usual.
 */
package com.talsatra.distantdangers.mixin;

import com.talsatra.distantdangers.handler.StructureRestrictionHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StructureStart.class, priority = 1500)
public abstract class StructureStartMixin {
    @Shadow
    private Structure structure;

    /**
     * This is the start's own chunk, not the placeInChunk parameter of the same name, so every
     * chunk the structure spans is judged at one position.
     */
    @Shadow
    private ChunkPos chunkPos;

    /**
     * Running at the head lets a cancel skip the whole original method, so nothing of the
     * structure is written into that chunk.
     */
    @Inject(method = "placeInChunk", at = @At("HEAD"), cancellable = true)
    private void onPlaceInChunk(WorldGenLevel level, StructureManager structureManager,
                               ChunkGenerator chunkGenerator, RandomSource random,
                               BoundingBox boundingBox, ChunkPos chunkPos, CallbackInfo ci) {

        if (this.structure == null) {
            return;
        }

        ResourceKey<Structure> structureKey = level.registryAccess()
                .registryOrThrow(Registries.STRUCTURE)
                .getResourceKey(this.structure)
                .orElse(null);

        if (structureKey == null) {
            return;
        }

        // Get block position from ChunkPos (center of chunk at sea level)
        BlockPos structurePos = this.chunkPos.getMiddleBlockPosition(64);

        // Check if structure should be allowed
        if (!StructureRestrictionHandler.shouldAllowStructure(
                level.getLevel(), structurePos, structureKey)) {
            ci.cancel();
        }
    }
}

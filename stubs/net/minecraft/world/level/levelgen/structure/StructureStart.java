// Stand-in for the game's StructureStart: one structure's start at a chunk; placing it records it in the level.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class StructureStart {
    private Structure structure;
    private ChunkPos chunkPos;

    public StructureStart(Structure structure, ChunkPos chunkPos) {
        this.structure = structure;
        this.chunkPos = chunkPos;
    }

    public Structure getStructure() {
        return structure;
    }

    public ChunkPos getChunkPos() {
        return chunkPos;
    }

    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator,
                             RandomSource random, BoundingBox box, ChunkPos chunkPos) {
        // Only records this start in the level; the game builds the structure's pieces within the
        // box.
        level.getLevel().getPlacedStarts().add(this);
    }
}

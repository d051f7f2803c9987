// Stand-in for the game's ChunkGenerator: locates the nearest placed start of the given structures.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ChunkGenerator {
    /** Searches placed starts within {@code radius} chunks of {@code origin}; null when there is none. */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
            BlockPos origin, int radius, boolean skipKnownStructures) {
        int originX = origin.getX() >> 4;
        int originZ = origin.getZ() >> 4;
        // Only placed starts count here; the game also finds unplaced ones from placement rules.
        return level.getPlacedStarts().stream()
                .filter(start -> Math.max(Math.abs(start.getChunkPos().x - originX),
                        Math.abs(start.getChunkPos().z - originZ)) <= radius)
                .flatMap(start -> structures.stream()
                        .filter(holder -> holder.value() == start.getStructure())
                        .map(holder -> new Pair<>(start.getChunkPos().getMiddleBlockPosition(64), holder)))
                .min(Comparator.comparingDouble(pair -> Math.hypot(pair.getFirst().getX() - origin.getX(),
                        pair.getFirst().getZ() - origin.getZ())))
                .orElse(null);
    }
}

// Stand-in for the game's ChunkPos: a 16x16 column of blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public BlockPos getMiddleBlockPosition(int y) {
        return new BlockPos((x << 4) + 8, y, (z << 4) + 8);
    }
}

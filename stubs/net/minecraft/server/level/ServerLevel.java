// Stand-in for the game's ServerLevel: a server-side level that holds the structure starts placed in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ServerLevel extends Level implements WorldGenLevel {
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final List<StructureStart> placedStarts = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess, int groundHeight, int maxBuildHeight) {
        super(dimension, registryAccess, false, groundHeight, maxBuildHeight);
    }

    /**
     * The angle is ignored here; the game's level stores it as the spawn angle.
     */
    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        sharedSpawnPos = pos;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public List<StructureStart> getPlacedStarts() {
        return placedStarts;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }
}

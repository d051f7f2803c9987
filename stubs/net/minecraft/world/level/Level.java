// Stand-in for the game's Level: a dimension with a world spawn, solid ground up to a height and air above.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final int groundHeight;
    private final int maxBuildHeight;
    /**
     * The game reads the spawn from saved level data; here it starts fixed.
     */
    protected BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);

    public Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide,
                 int groundHeight, int maxBuildHeight) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.groundHeight = groundHeight;
        this.maxBuildHeight = maxBuildHeight;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public BlockPos getSharedSpawnPos() {
        return sharedSpawnPos;
    }

    public BlockState getBlockState(BlockPos pos) {
        // Air above groundHeight and solid at or below it; the game reads the stored block.
        return new BlockState(pos.getY() > groundHeight);
    }

    public int getMaxBuildHeight() {
        return maxBuildHeight;
    }
}

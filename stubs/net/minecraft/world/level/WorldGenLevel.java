// Stand-in for the game's WorldGenLevel: the level that structures are placed in.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel {
    ServerLevel getLevel();

    RegistryAccess registryAccess();
}

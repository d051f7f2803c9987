/*
 * Checks the custom spawn point, which replaces the world spawn as the origin for distances and as
 * the place players are put. Each test starts with it on and at X 3000, Z 0. The point is worked
 * out on ServerStartedEvent and kept until the level unloads. It is taken from custom_spawn_x/_z,
 * or from the nearest placed start of a named structure. A player is stood on the highest ground
 * at the point on login and on respawn, unless it has a bed.
 */
package com.talsatra.distantdangers;

import static com.talsatra.distantdangers.TestHost.LEVEL;
import static com.talsatra.distantdangers.TestHost.post;
import static com.talsatra.distantdangers.TestHost.xp;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talsatra.distantdangers.config.Config;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpawnPointTest {
    @BeforeEach
    void reset() {
        TestHost.reset();
        Config.INSTANCE.useCustomSpawnPoint.set(true);
        Config.INSTANCE.customSpawnX.set(3000);
    }

    @Test
    void distanceIsMeasuredFromTheCustomSpawnPoint() {
        // A drop at the point is unchanged; 500 blocks from it (xp_distance_scale 500) it doubles.
        assertEquals(10, xp(3000, 0));
        // 500 blocks from 3000, 0 gives a multiplier of 2, so 10 becomes 20.
        assertEquals(20, xp(3000, 500));

        // The point stays cached until the level unloads.
        Config.INSTANCE.customSpawnX.set(0);
        assertEquals(10, xp(3000, 0));
        post(new LevelEvent.Unload(LEVEL));
        // After the unload the point moves to 0, 0: 3000 blocks out gives 1 + 3000/500 = 7, so the
        // drop is 70.
        assertEquals(70, xp(3000, 0));
        // The fallback X checked at the end of the test.
        Config.INSTANCE.customSpawnX.set(-500);

        // The nearest placed start of the named structure; an unknown one falls back to custom_spawn_x/_z.
        StructureStart village = new StructureStart(TestHost.structure("minecraft:village_desert"), new ChunkPos(100, 0));
        // Chunk 100 starts at block 1600; an unchanged drop at 1608, 8 shows the point is the
        // chunk's middle.
        village.placeInChunk(LEVEL, null, LEVEL.getChunkSource().getGenerator(), null, null, village.getChunkPos());
        Config.INSTANCE.customSpawnStructure.set("minecraft:village_desert");
        // Reposted so the point is worked out again from the structure name.
        post(new ServerStartedEvent());
        assertEquals(10, xp(1608, 8));
        Config.INSTANCE.customSpawnStructure.set("minecraft:no_such_structure");
        post(new ServerStartedEvent());
        // The unknown structure leaves the point at custom_spawn_x -500, Z 0, where the drop is
        // unchanged.
        assertEquals(10, xp(-500, 0));
    }

    @Test
    void playerIsMovedOntoTheGroundAtTheCustomSpawnUnlessItHasABed() {
        ServerPlayer alex = new ServerPlayer(LEVEL, "alex");
        post(new PlayerEvent.PlayerLoggedInEvent(alex));
        // X and Z sit at the block's centre, and Y 71 is one above the ground height 70.
        assertEquals(List.of(3000.5, 71.0, 0.5), position(alex));

        ServerPlayer sam = new ServerPlayer(LEVEL, "sam");
        post(new PlayerEvent.PlayerRespawnEvent(sam, false));
        // With no bed, a respawn also goes to the custom point.
        assertEquals(List.of(3000.5, 71.0, 0.5), position(sam));
        sam.setRespawnPosition(LEVEL.dimension(), new BlockPos(5, 71, 5), 0, false, false);
        sam.setPos(5.5, 71, 5.5);
        post(new PlayerEvent.PlayerRespawnEvent(sam, false));
        // With a bed set, the respawn leaves the player where it stood.
        assertEquals(List.of(5.5, 71.0, 5.5), position(sam));

        // Over a hill with a cave in it, the player stands on the hilltop, not in the cave.
        ServerLevel hill = new ServerLevel(Level.OVERWORLD, LEVEL.registryAccess(), 90, 320) {
            @Override
            public BlockState getBlockState(BlockPos pos) {
                return pos.getY() >= 70 && pos.getY() < 73 ? new BlockState(true) : super.getBlockState(pos);
            }
        };
        ServerPlayer jo = new ServerPlayer(hill, "jo");
        post(new PlayerEvent.PlayerLoggedInEvent(jo));
        assertEquals(List.of(3000.5, 91.0, 0.5), position(jo));

        Config.INSTANCE.teleportPlayersToCustomSpawn.set(false);
        ServerPlayer kim = new ServerPlayer(LEVEL, "kim");
        post(new PlayerEvent.PlayerLoggedInEvent(kim));
        // With teleporting off, the player keeps a fresh player's position of 0, 0, 0.
        assertEquals(List.of(0.0, 0.0, 0.0), position(kim));
    }

    private static List<Double> position(ServerPlayer player) {
        return List.of(player.getX(), player.getY(), player.getZ());
    }
}

package com.talsatra.distantdangers.handler;

import com.talsatra.distantdangers.DistantDangers;
import com.talsatra.distantdangers.config.Config;
import com.talsatra.distantdangers.util.CustomSpawnManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Moves players to the custom spawn on login and on respawn when both spawn settings are enabled.
 */
public class PlayerSpawnHandler {

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }

        ServerPlayer player = (ServerPlayer) event.getEntity();

        // Only teleport if custom spawn is enabled
        if (!Config.INSTANCE.useCustomSpawnPoint.get()) {
            return;
        }

        // Check if auto-teleport is disabled
        if (!Config.INSTANCE.teleportPlayersToCustomSpawn.get()) {
            return;
        }

        // Get the server level
        ServerLevel level = player.serverLevel();

        // Get custom spawn point
        BlockPos customSpawn = CustomSpawnManager.getCustomSpawnPoint(level);

        // A null result means no spawn point is available; the player stays where the game placed
        // them.
        if (customSpawn == null) {
            DistantDangers.LOGGER.warn("Custom spawn enabled but no spawn point found for player {}",
                player.getName().getString());
            return;
        }

        // Find a safe spawn position (on top of blocks)
        BlockPos safeSpawn = findSafeSpawnPosition(level, customSpawn);

        // Teleport player to custom spawn
        player.teleportTo(level, safeSpawn.getX() + 0.5, safeSpawn.getY(), safeSpawn.getZ() + 0.5, 0, 0);

        DistantDangers.LOGGER.info("Teleported player {} to custom spawn at X={}, Y={}, Z={}",
            player.getName().getString(), safeSpawn.getX(), safeSpawn.getY(), safeSpawn.getZ());
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }

        ServerPlayer player = (ServerPlayer) event.getEntity();

        // Only handle if custom spawn is enabled
        if (!Config.INSTANCE.useCustomSpawnPoint.get()) {
            return;
        }

        // Check if auto-teleport is disabled
        if (!Config.INSTANCE.teleportPlayersToCustomSpawn.get()) {
            return;
        }

        // Only redirect if the player is respawning to world spawn (not their bed)
        if (player.getRespawnPosition() != null) {
            return; // Player has a bed, let them respawn there
        }

        // Get the server level
        ServerLevel level = player.serverLevel();

        // Get custom spawn point
        BlockPos customSpawn = CustomSpawnManager.getCustomSpawnPoint(level);

        if (customSpawn == null) {
            return;
        }

        // Find a safe spawn position
        BlockPos safeSpawn = findSafeSpawnPosition(level, customSpawn);

        // Teleport player to custom spawn
        player.teleportTo(level, safeSpawn.getX() + 0.5, safeSpawn.getY(), safeSpawn.getZ() + 0.5, 0, 0);

        DistantDangers.LOGGER.info("Respawned player {} at custom spawn: X={}, Y={}, Z={}",
            player.getName().getString(), safeSpawn.getX(), safeSpawn.getY(), safeSpawn.getZ());
    }

    /**
     * Finds a safe position to spawn a player (on top of blocks, not in them)
     */
    private BlockPos findSafeSpawnPosition(ServerLevel level, BlockPos basePos) {
        // Search downward from the top to Y=64 for air blocks, so the surface is found before caves
        int minY = 64;

        // The scan starts two blocks below the build limit so above(2) stays inside the level. It
        // stops at 64, so ground below Y=64 is never found.
        for (int y = level.getMaxBuildHeight() - 3; y >= minY; y--) {
            BlockPos checkPos = new BlockPos(basePos.getX(), y, basePos.getZ());
            BlockPos abovePos = checkPos.above();
            BlockPos above2Pos = checkPos.above(2);

            // Check if current position has solid ground and the two above are air
            if (!level.getBlockState(checkPos).isAir() &&
                level.getBlockState(abovePos).isAir() &&
                level.getBlockState(above2Pos).isAir()) {
                // Returns the air block above the highest solid ground; non-air includes liquids, so
                // the player can land on top of water or lava.
                return abovePos;
            }
        }

        // Fallback: return base position with Y=64
        return new BlockPos(basePos.getX(), minY, basePos.getZ());
    }
}

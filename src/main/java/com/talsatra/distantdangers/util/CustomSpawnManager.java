package com.talsatra.distantdangers.util;

import com.talsatra.distantdangers.DistantDangers;
import com.talsatra.distantdangers.config.Config;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Manager for custom spawn point functionality.
 *
 * When enabled, this manager allows configuring a custom spawn location
 * either via manual coordinates or by locating the nearest structure.
 * The custom spawn point is used for all distance calculations in the mod.
 */
public class CustomSpawnManager {

    // Cache the custom spawn point per dimension to avoid repeated searches
    private static final Map<ResourceKey<Level>, BlockPos> customSpawnCache = new HashMap<>();
    /**
     * Set only when the server has started; nothing reads it.
     */
    private static boolean initialized = false;

    /**
     * Gets the custom spawn point for the given level.
     *
     * @param level The level to get the spawn point for
     * @return The custom spawn point, or null if custom spawn is disabled or structure not found
     */
    public static BlockPos getCustomSpawnPoint(Level level) {
        // If custom spawn is disabled, return null to use world spawn
        if (!Config.INSTANCE.useCustomSpawnPoint.get()) {
            return null;
        }

        ResourceKey<Level> dimension = level.dimension();

        // Check cache first
        if (customSpawnCache.containsKey(dimension)) {
            BlockPos cached = customSpawnCache.get(dimension);
            DistantDangers.LOGGER.debug("Using cached custom spawn point for {}: X={}, Z={}",
                dimension.location(), cached.getX(), cached.getZ());
            return cached;
        }

        // Need a ServerLevel to access structure registries
        if (!(level instanceof ServerLevel serverLevel)) {
            return null;
        }

        DistantDangers.LOGGER.info("Searching for custom spawn point in dimension {}...", dimension.location());

        // Calculate the custom spawn point
        BlockPos customSpawn = findCustomSpawnPoint(serverLevel);

        // Cache the result if one was found
        if (customSpawn != null) {
            customSpawnCache.put(dimension, customSpawn);
            DistantDangers.LOGGER.info("Custom spawn point set for dimension {}: X={}, Z={}",
                dimension.location(), customSpawn.getX(), customSpawn.getZ());
        } else {
            DistantDangers.LOGGER.warn("Failed to find custom spawn point for dimension {}", dimension.location());
        }

        return customSpawn;
    }

    /**
     * Finds the custom spawn point based on configuration.
     *
     * @param level The ServerLevel to search in
     * @return The custom spawn point, or a fallback location if not found
     */
    private static BlockPos findCustomSpawnPoint(ServerLevel level) {
        // Check if we should use a structure
        String structureName = Config.INSTANCE.customSpawnStructure.get();
        // A non-empty structure name takes priority over the manual coordinates, which then serve
        // only as the fallback.
        if (structureName != null && !structureName.isEmpty()) {
            DistantDangers.LOGGER.info("Attempting to find structure: '{}'", structureName);
            return findNearestStructure(level, structureName);
        }

        // Otherwise use manual coordinates
        int x = Config.INSTANCE.customSpawnX.get();
        int z = Config.INSTANCE.customSpawnZ.get();
        DistantDangers.LOGGER.info("Using manual coordinates for custom spawn: X={}, Z={}", x, z);
        // Y is fixed at 64; callers only measure horizontal distance.
        return new BlockPos(x, 64, z); // Y at sea level as default
    }

    /**
     * Finds the nearest structure matching the given name.
     *
     * @param level The ServerLevel to search in
     * @param structureName The name/id of the structure to find (e.g., "minecraft:village_plains")
     * @return The position of the structure, or a fallback if not found
     */
    private static BlockPos findNearestStructure(ServerLevel level, String structureName) {
        try {
            // Parse the structure ResourceLocation
            ResourceLocation structureId = ResourceLocation.parse(structureName);

            // Get the current spawn position as the search origin
            BlockPos searchOrigin = level.getSharedSpawnPos();

            // Get the structure registry
            var registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);

            // Find the structure holder
            ResourceKey<Structure> structureKey = ResourceKey.create(Registries.STRUCTURE, structureId);
            var holderOptional = registry.getHolder(structureKey);

            if (holderOptional.isEmpty()) {
                DistantDangers.LOGGER.warn("Structure '{}' not found in registry. Using manual coordinates instead.", structureName);
                // Unknown ids fall back to the manual coordinates and still get cached by the
                // caller, so the fallback lasts until the cache is cleared.
                return new BlockPos(Config.INSTANCE.customSpawnX.get(), 64, Config.INSTANCE.customSpawnZ.get());
            }

            // Create a HolderSet with just this structure
            var structureSet = HolderSet.direct(holderOptional.get());

            // Find the nearest structure of this type
            // locateRadius is in chunk radius - search up to 100 chunks away
            var result = level.getChunkSource().getGenerator().findNearestMapStructure(
                level,
                structureSet,
                searchOrigin,
                100, // Search radius in chunks
                false // Don't skip already found
            );

            if (result != null) {
                // The first element of the returned pair is the structure position; the holder is
                // ignored.
                BlockPos structurePos = result.getFirst();
                DistantDangers.LOGGER.info("Found structure '{}' at X={}, Z={}",
                    structureName, structurePos.getX(), structurePos.getZ());
                return structurePos;
            } else {
                DistantDangers.LOGGER.warn("Could not locate structure '{}' within search radius. Using manual coordinates instead.", structureName);
                return new BlockPos(Config.INSTANCE.customSpawnX.get(), 64, Config.INSTANCE.customSpawnZ.get());
            }
        } catch (Exception e) {
            DistantDangers.LOGGER.error("Error finding structure '{}': {}. Using manual coordinates instead.", structureName, e.getMessage());
            e.printStackTrace();
            return new BlockPos(Config.INSTANCE.customSpawnX.get(), 64, Config.INSTANCE.customSpawnZ.get());
        }
    }

    /**
     * Clears the custom spawn cache. Called when the server starts.
     */
    public static void clearCache() {
        customSpawnCache.clear();
        initialized = false;
    }

    /**
     * Clears the cached custom spawn point for a specific dimension.
     *
     * @param dimension The dimension to clear the cache for
     */
    public static void clearCache(ResourceKey<Level> dimension) {
        customSpawnCache.remove(dimension);
    }

    // Event handlers
    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // Clears anything cached before startup, so each server run searches again.
        clearCache();
        initialized = true;
    }

    @SubscribeEvent
    public void onLevelUnload(LevelEvent.Unload event) {
        // Dropping the cached point on unload makes the next lookup search again after the level
        // is reloaded.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            clearCache(serverLevel.dimension());
        }
    }
}

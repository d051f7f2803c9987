package com.talsatra.distantdangers.handler;

import com.talsatra.distantdangers.DistantDangers;
import com.talsatra.distantdangers.config.Config;
import com.talsatra.distantdangers.util.DistanceUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Handles structure generation restrictions by distance.
 */
public class StructureRestrictionHandler {

    /**
     * Check if a structure should be allowed to generate at the given position.
     * @param level The level
     * @param pos The block position where the structure would generate
     * @param structureKey The registry key of the structure
     * @return true if the structure should generate, false if it should be blocked
     */
    public static boolean shouldAllowStructure(Level level, BlockPos pos,
                                                ResourceKey<Structure> structureKey) {
        // Returns true when restrictions are disabled, so structures behave as if this check did
        // not exist.
        if (!Config.INSTANCE.enableStructureRestrictions.get()) {
            return true;
        }

        // Allow when any input is missing
        if (level == null || pos == null || structureKey == null) {
            return true;
        }

        // Get structure ID - location() returns the ResourceLocation
        ResourceLocation structureId = structureKey.location();
        if (structureId == null) {
            return true;
        }

        // Unlike the entity handler, minecraft: structures are not exempt and can be restricted.
        String structureIdString = structureId.toString();
        String modId = structureId.getNamespace();

        // Calculate distance from spawn
        double distance = DistanceUtil.getDistanceFromSpawn(level, pos);

        // Logged at debug because this runs for each candidate structure placement.
        DistantDangers.LOGGER.debug("Checking structure '{}' at X={}, Z={} (distance: {})",
            structureIdString, pos.getX(), pos.getZ(), (int)distance);

        // Check specific structure restrictions
        List<? extends String> restrictedStructures = Config.INSTANCE.restrictedStructures.get();
        for (String restriction : restrictedStructures) {
            String pattern = DistanceUtil.parseIdPattern(restriction);
            double minDistance = DistanceUtil.parseMinDistance(restriction);

            if (minDistance < 0) {
                continue;
            }

            // Entry order matters only for which entry gets logged; any entry that matches and is
            // too close blocks the structure.
            if (DistanceUtil.matchesPattern(structureIdString, pattern)) {
                if (distance < minDistance) {
                    DistantDangers.LOGGER.info("BLOCKED structure '{}' at X={}, Z={} (distance: {}, required: {})",
                        structureIdString, pos.getX(), pos.getZ(), (int)distance, (int)minDistance);
                    return false;
                }
            }
        }

        // Check mod restrictions
        List<? extends String> restrictedStructureMods = Config.INSTANCE.restrictedStructureMods.get();
        for (String restriction : restrictedStructureMods) {
            String restrictedModId = DistanceUtil.parseIdPattern(restriction);
            double minDistance = DistanceUtil.parseMinDistance(restriction);

            if (minDistance < 0) {
                continue;
            }

            if (modId.equals(restrictedModId)) {
                if (distance < minDistance) {
                    DistantDangers.LOGGER.info("BLOCKED structure '{}' at X={}, Z={} (distance: {}, required: {}) - mod restriction",
                        structureIdString, pos.getX(), pos.getZ(), (int)distance, (int)minDistance);
                    return false;
                }
            }
        }

        return true;
    }
}

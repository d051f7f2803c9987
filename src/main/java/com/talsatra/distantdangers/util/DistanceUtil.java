package com.talsatra.distantdangers.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class DistanceUtil {
    /**
     * Gets the distance from spawn point for a given position.
     * Uses the custom spawn point if enabled, otherwise uses the world spawn.
     *
     * @param level The level
     * @param pos   The position to check
     * @return Distance from the spawn point in blocks
     */
    public static double getDistanceFromSpawn(Level level, BlockPos pos) {
        // Looked up on every distance call; after the first search per dimension this is a map
        // read.
        BlockPos customSpawn = CustomSpawnManager.getCustomSpawnPoint(level);
        BlockPos spawnPos = customSpawn != null ? customSpawn : level.getSharedSpawnPos();
        double dx = pos.getX() - spawnPos.getX();
        double dz = pos.getZ() - spawnPos.getZ();
        // Horizontal distance only; height is ignored. E.g. dx 300, dz 400 gives 500.
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Gets the distance from spawn point for a given entity.
     * Uses the custom spawn point if enabled, otherwise uses the world spawn.
     *
     * @param entity The entity to check
     * @return Distance from the spawn point in blocks
     */
    public static double getDistanceFromSpawn(Entity entity) {
        return getDistanceFromSpawn(entity.level(), entity.blockPosition());
    }

    /**
     * Calculates a difficulty multiplier based on distance using linear scaling.
     * At spawn (distance 0), multiplier = baseMult
     * At distanceScale distance, multiplier = baseMult + 1.0
     * At 2*distanceScale distance, multiplier = baseMult + 2.0
     * Capped at maxMult
     *
     * @param distance      Distance from spawn
     * @param distanceScale Distance at which multiplier increases by 1x
     * @param baseMult      Base multiplier at spawn
     * @param maxMult       Maximum multiplier cap
     * @return Calculated multiplier
     */
    public static double getDifficultyMultiplier(double distance, double distanceScale, double baseMult,
            double maxMult) {
        // A non-positive scale would divide by zero or flip the sign, so it falls back to the
        // base.
        if (distance <= 0 || distanceScale <= 0)
            return baseMult;
        double multiplier = baseMult + (distance / distanceScale);
        // The cap applies only from above; with maxMult below baseMult the result can drop below
        // the base.
        return Math.min(multiplier, maxMult);
    }

    /**
     * Checks if an entity ID matches a wildcard pattern (*)
     */
    public static boolean matchesPattern(String id, String pattern) {
        // Only '*' is a wildcard; other characters keep their regex meaning, so a '.' matches any
        // character.
        String regex = pattern.replace("*", ".*");
        // Must match the whole id, not just part of it.
        return id.matches(regex);
    }

    /**
     * Parses min distance from string formatted as "id@min".
     * Returns -1.0 if invalid or default.
     */
    public static double parseMinDistance(String entry) {
        String[] parts = entry.split("@");
        // Entries with no '@' or with more than one both give -1.0, as do non-numeric values.
        if (parts.length != 2)
            return -1.0;
        try {
            return Double.parseDouble(parts[1]);
        } catch (NumberFormatException e) {
            return -1.0;
        }
    }

    /**
     * Parses ID pattern from string formatted as "id@min".
     */
    public static String parseIdPattern(String entry) {
        String[] parts = entry.split("@");
        // split never returns an empty array for a non-empty input; for "@5" the pattern is "".
        if (parts.length < 1)
            return "";
        return parts[0];
    }
}

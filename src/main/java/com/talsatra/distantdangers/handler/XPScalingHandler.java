package com.talsatra.distantdangers.handler;

import com.talsatra.distantdangers.config.Config;
import com.talsatra.distantdangers.util.DistanceUtil;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

/**
 * Event handler for XP/Experience gains scaling based on distance from spawn.
 *
 * Hooks into LivingExperienceDropEvent to multiply experience drops based on
 * the mob's distance from spawn. Only applies to the mob's own XP drop (e.g., 5 XP
 * becomes 15 XP at distance), not player-gained XP from orbs.
 */
public class XPScalingHandler {

    /**
     * Scales experience drops based on distance from spawn.
     *
     * This only affects the XP dropped directly by the mob itself, NOT experience
     * that players gain separately (like from orbs or mining).
     *
     * Only applies if enableXpScaling config option is true.
     */
    @SubscribeEvent
    public void onExperienceDrop(LivingExperienceDropEvent event) {
        // Check if XP scaling is enabled in config
        if (!Config.INSTANCE.enableXpScaling.get()) {
            return;
        }

        LivingEntity entity = event.getEntity();
        if (entity == null) {
            return; // Safety check
        }

        // Calculate distance from spawn
        double distance = DistanceUtil.getDistanceFromSpawn(entity);

        // Get multiplier - base is 1.0 (no bonus at spawn), increases linearly with distance
        double baseMultiplier = 1.0;
        // Read on every drop, so config changes apply to the next kill without a restart.
        double xpDistanceScale = Config.INSTANCE.xpDistanceScale.get();
        double xpMaxMultiplier = Config.INSTANCE.xpMaxMultiplier.get();

        // Base 1.0 means no change at distance 0; e.g. scale 1000 at distance 2000 gives 3.0,
        // unless the max is lower.
        double multiplier = DistanceUtil.getDifficultyMultiplier(
            distance,
            xpDistanceScale,
            baseMultiplier,
            xpMaxMultiplier
        );

        // Apply the multiplier to the experience drop
        int originalXp = event.getDroppedExperience();
        // Rounds up, so any non-zero drop with a multiplier above 1.0 gains at least one point;
        // e.g. 5 XP at 1.5x gives ceil(7.5) = 8. A zero drop stays zero.
        int scaledXp = (int) Math.ceil(originalXp * multiplier);

        // Other listeners on this event may still change or cancel the value afterwards.
        event.setDroppedExperience(scaledXp);
    }
}

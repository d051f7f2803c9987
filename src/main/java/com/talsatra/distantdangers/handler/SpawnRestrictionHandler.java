/*
 * Cancels the level join of newly spawned, non-vanilla entities that appear closer to the spawn
 * point than a configured minimum. After the enable toggle and the server-side, not-from-disk
 * filter, it takes the entity's registry id and checks the per-entity pattern list, then the
 * per-mod list. The first matching rule whose distance is not reached cancels the event and ends
 * the check.
 */
package com.talsatra.distantdangers.handler;

import com.talsatra.distantdangers.config.Config;
import com.talsatra.distantdangers.util.DistanceUtil;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Handles entity spawn restrictions based on distance from spawn
 * by canceling EntityJoinLevelEvent.
 */
public class SpawnRestrictionHandler {

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!Config.INSTANCE.enableRestrictions.get()) {
            return;
        }

        Entity entity = event.getEntity();
        // Restrictions are applied only on the server to new spawns; client-side joins and entities
        // loaded from disk pass through.
        if (entity == null || entity.level().isClientSide || event.loadedFromDisk()) {
            return;
        }

        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (entityId == null) {
            return;
        }

        String entityIdString = entityId.toString();
        String modId = entityId.getNamespace();

        // Vanilla Minecraft entities are never restricted
        if ("minecraft".equals(modId)) {
            return;
        }

        double distance = DistanceUtil.getDistanceFromSpawn(entity);

        // Check entity-specific restrictions
        List<? extends String> restrictedEntities = Config.INSTANCE.restrictedEntities.get();
        // A matching rule that is already satisfied does not stop the loop, so a later matching
        // rule with a larger distance can still cancel. For example, if 'somemod:*zombie*@100' and
        // 'somemod:big_zombie@5000' both match at distance 2000, the second one cancels.
        for (String restriction : restrictedEntities) {
            String pattern = DistanceUtil.parseIdPattern(restriction);
            double minDistance = DistanceUtil.parseMinDistance(restriction);

            if (minDistance < 0) {
                continue;
            }

            if (DistanceUtil.matchesPattern(entityIdString, pattern)) {
                if (distance < minDistance) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        // Check mod restrictions
        List<? extends String> restrictedMods = Config.INSTANCE.restrictedMods.get();
        // The parsed id is compared exactly with the namespace, so wildcards have no effect in
        // this list.
        for (String restriction : restrictedMods) {
            String restrictedModId = DistanceUtil.parseIdPattern(restriction);
            double minDistance = DistanceUtil.parseMinDistance(restriction);

            if (minDistance < 0) {
                continue;
            }

            if (modId.equals(restrictedModId)) {
                if (distance < minDistance) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }
}

/*
 * Strengthens newly joining living entities by a distance-based multiplier. On each entity-join
 * event it filters by mob category against the config toggles and gets the distance from spawn and
 * the capped multiplier from DistanceUtil. For each enabled stat it then adds a permanent
 * ADD_VALUE modifier worth base × (multiplier − 1) to the matching attribute. Each stat uses a
 * fixed modifier id and is added only when absent, so an entity keeps the bonus it got first, even
 * if it later rejoins at another distance or the config changes.
 */
package com.talsatra.distantdangers.handler;

import com.talsatra.distantdangers.config.Config;
import com.talsatra.distantdangers.util.DistanceUtil;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class DifficultyScalingHandler {

    // Attribute modifier IDs using ResourceLocation
    private static final ResourceLocation HEALTH_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("harderbydistance", "health_modifier");
    /**
     * A fixed id per stat lets hasModifier detect a modifier this handler already added, so the
     * same entity is never given two.
     */
    private static final ResourceLocation DAMAGE_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("harderbydistance", "damage_modifier");
    private static final ResourceLocation SPEED_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("harderbydistance", "speed_modifier");
    private static final ResourceLocation ARMOR_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("harderbydistance", "armor_modifier");

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only living entities carry attributes; items, projectiles and other entities leave here.
        if (!(event.getEntity() instanceof LivingEntity)) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) event.getEntity();

        // Check if this entity type should be affected
        if (!shouldAffectEntity(livingEntity)) {
            return;
        }

        // Calculate distance and multiplier
        double distance = DistanceUtil.getDistanceFromSpawn(livingEntity);
        // Config values are read on every join, so an edited config affects only entities that do
        // not yet carry the modifiers.
        double baseMultiplier = Config.INSTANCE.baseMultiplier.get();
        double distanceScale = Config.INSTANCE.distanceScale.get();
        double maxMultiplier = Config.INSTANCE.maxMultiplier.get();

        double multiplier = DistanceUtil.getDifficultyMultiplier(distance, distanceScale, baseMultiplier, maxMultiplier);

        // If multiplier is 1 (stats would not change), skip processing
        if (Math.abs(multiplier - 1.0) < 0.01) {
            return;
        }

        // Apply scaling based on config toggles
        if (Config.INSTANCE.scaleHealth.get()) {
            scaleHealth(livingEntity, multiplier);
        }

        if (Config.INSTANCE.scaleDamage.get()) {
            scaleDamage(livingEntity, multiplier);
        }

        if (Config.INSTANCE.scaleSpeed.get()) {
            scaleSpeed(livingEntity, multiplier);
        }

        if (Config.INSTANCE.scaleArmor.get()) {
            scaleArmor(livingEntity, multiplier);
        }
    }

    /**
     * The category comes from the entity type, so every entity of a type gets the same answer;
     * categories other than the five checked below always return false.
     */
    private boolean shouldAffectEntity(LivingEntity entity) {
        EntityType<?> entityType = entity.getType();
        MobCategory category = entityType.getCategory();

        boolean affectMonsters = Config.INSTANCE.affectMonsters.get();
        boolean affectAnimals = Config.INSTANCE.affectAnimals.get();

        // Check if it's a monster
        if (category == MobCategory.MONSTER && affectMonsters) {
            return true;
        }

        // Check if it's an animal/creature
        if ((category == MobCategory.CREATURE || category == MobCategory.AMBIENT ||
             category == MobCategory.WATER_CREATURE || category == MobCategory.WATER_AMBIENT) && affectAnimals) {
            return true;
        }

        return false;
    }

    private void scaleHealth(LivingEntity entity, double multiplier) {
        AttributeInstance healthAttr = entity.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr == null) {
            return;
        }

        // Calculate the additive health increase based on base health
        double baseHealth = healthAttr.getBaseValue();
        // Example: base health 20 with multiplier 2.5 gives a bonus of 30, so max health becomes
        // 50; a multiplier below 1 gives a negative bonus that lowers it.
        double additiveBonus = baseHealth * (multiplier - 1.0);

        // Create the modifier
        AttributeModifier modifier = new AttributeModifier(
            HEALTH_MODIFIER_ID,
            additiveBonus,
            AttributeModifier.Operation.ADD_VALUE
        );

        // Only add if not already present
        if (!healthAttr.hasModifier(HEALTH_MODIFIER_ID)) {
            // Healing happens only when the modifier is newly added. Without it, the entity would
            // keep its old current health below the raised maximum. On later joins this block is
            // skipped, so damage already taken is not undone.
            healthAttr.addPermanentModifier(modifier);

            // Heal to new max
            entity.setHealth(entity.getMaxHealth());
        }
    }

    private void scaleDamage(LivingEntity entity, double multiplier) {
        AttributeInstance damageAttr = entity.getAttribute(Attributes.ATTACK_DAMAGE);
        // Entity types without an attack damage attribute, such as many passive mobs, get null
        // here and are left unchanged.
        if (damageAttr == null) {
            return;
        }

        double baseDamage = damageAttr.getBaseValue();
        double additiveBonus = baseDamage * (multiplier - 1.0);

        AttributeModifier modifier = new AttributeModifier(
            DAMAGE_MODIFIER_ID,
            additiveBonus,
            AttributeModifier.Operation.ADD_VALUE
        );

        if (!damageAttr.hasModifier(DAMAGE_MODIFIER_ID)) {
            damageAttr.addPermanentModifier(modifier);
        }
    }

    private void scaleSpeed(LivingEntity entity, double multiplier) {
        AttributeInstance speedAttr = entity.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr == null) {
            return;
        }

        double baseSpeed = speedAttr.getBaseValue();
        // Same formula as health: base speed 0.23 with multiplier 2 adds 0.23, doubling it.
        double additiveBonus = baseSpeed * (multiplier - 1.0);

        AttributeModifier modifier = new AttributeModifier(
            SPEED_MODIFIER_ID,
            additiveBonus,
            AttributeModifier.Operation.ADD_VALUE
        );

        if (!speedAttr.hasModifier(SPEED_MODIFIER_ID)) {
            speedAttr.addPermanentModifier(modifier);
        }
    }

    private void scaleArmor(LivingEntity entity, double multiplier) {
        AttributeInstance armorAttr = entity.getAttribute(Attributes.ARMOR);
        if (armorAttr == null) {
            return;
        }

        double baseArmor = armorAttr.getBaseValue();
        // When base armor is 0, the bonus is 0; the modifier is still added and changes nothing.
        double additiveBonus = baseArmor * (multiplier - 1.0);

        AttributeModifier modifier = new AttributeModifier(
            ARMOR_MODIFIER_ID,
            additiveBonus,
            AttributeModifier.Operation.ADD_VALUE
        );

        if (!armorAttr.hasModifier(ARMOR_MODIFIER_ID)) {
            armorAttr.addPermanentModifier(modifier);
        }
    }
}

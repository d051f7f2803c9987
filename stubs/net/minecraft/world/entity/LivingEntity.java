// Stand-in for the game's LivingEntity: attribute instances from base values, and health.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;

    public LivingEntity(EntityType<?> type, Level level, Map<Attribute, Double> baseValues) {
        super(type, level);
        baseValues.forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(base)));
        health = attributes.containsKey(Attributes.MAX_HEALTH) ? getMaxHealth() : 0;
    }

    /** Null when this entity has no such attribute. */
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        // Stored unclamped here; the game clamps health to between zero and the max health.
        this.health = health;
    }
}

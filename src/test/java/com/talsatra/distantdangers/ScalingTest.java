/*
 * Checks the distance multiplier the mod applies to a mob's attributes when it joins and to the
 * experience it drops. With distance_scale 1000, a mob 2500 blocks out gets 3.5 times its base
 * values, and a base multiplier of 2 doubles them at the spawn itself. XP uses its own scale of
 * 500 from the test config file, is rounded up and is capped at ten times. The mob stats cap at
 * five times here.
 */
package com.talsatra.distantdangers;

import static com.talsatra.distantdangers.TestHost.joins;
import static com.talsatra.distantdangers.TestHost.mob;
import static com.talsatra.distantdangers.TestHost.xp;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talsatra.distantdangers.config.Config;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScalingTest {
    @BeforeEach
    void reset() {
        TestHost.reset();
    }

    @Test
    void monsterFarFromSpawnIsStrengthenedOnce() {
        // 1500, 2000 is 2500 blocks from the spawn at 0, 0: a 3-4-5 triangle.
        LivingEntity zombie = mob("minecraft:zombie", MobCategory.MONSTER, 1500, 2000);
        joins(zombie);
        // 2500 blocks out at distance_scale 1000: multiplier 3.5, so each base value gains 2.5 times itself.
        assertEquals(70, zombie.getAttribute(Attributes.MAX_HEALTH).getValue());
        // Current health is raised along with the maximum.
        assertEquals(70, zombie.getHealth());
        assertEquals(10.5, zombie.getAttribute(Attributes.ATTACK_DAMAGE).getValue());
        assertEquals(7, zombie.getAttribute(Attributes.ARMOR).getValue());
        // Speed stays at its base 0.25, since it is not scaled unless scaleSpeed is set.
        assertEquals(0.25, zombie.getAttribute(Attributes.MOVEMENT_SPEED).getValue());
        // A second join must not stack: the health stays 70 rather than 245.
        joins(zombie);
        assertEquals(70, zombie.getAttribute(Attributes.MAX_HEALTH).getValue());
    }

    @Test
    void nearSpawnAndPassiveMobsAreLeftAloneAndTheCapHolds() {
        // Five blocks out, the health stays at its base 20.
        assertEquals(20, maxHealthAfterJoining(mob("minecraft:zombie", MobCategory.MONSTER, 5, 0)));
        // Creatures are not scaled unless affectAnimals is set, even 2500 blocks out.
        assertEquals(20, maxHealthAfterJoining(mob("minecraft:cow", MobCategory.CREATURE, 2500, 0)));
        Config.INSTANCE.affectAnimals.set(true);
        assertEquals(70, maxHealthAfterJoining(mob("minecraft:cow", MobCategory.CREATURE, 2500, 0)));

        Config.INSTANCE.scaleSpeed.set(true);
        LivingEntity far = mob("minecraft:zombie", MobCategory.MONSTER, 100000, 0);
        // 100 000 blocks out the health stops at 100, five times 20. With scaleSpeed on, speed is
        // capped the same way: 0.25 × 5 = 1.25.
        assertEquals(100, maxHealthAfterJoining(far));
        assertEquals(1.25, far.getAttribute(Attributes.MOVEMENT_SPEED).getValue());

        // A starting multiplier above 1 applies at the spawn itself.
        Config.INSTANCE.baseMultiplier.set(2.0);
        // At 0, 0 the multiplier is the base 2, so the health is 40.
        assertEquals(40, maxHealthAfterJoining(mob("minecraft:zombie", MobCategory.MONSTER, 0, 0)));
    }

    @Test
    void droppedExperienceIsMultipliedRoundedUpAndCapped() {
        // xp_distance_scale is 500 in the test config file: 750 blocks out gives 2.5 × 10 XP.
        assertEquals(25, xp(750, 0));
        // 30 blocks out gives 1 + 30/500 = 1.06, and 10.6 is rounded up to 11.
        assertEquals(11, xp(30, 0));
        // The cap xp_max_multiplier 10, back at its default in the file, holds 10 XP to 100.
        assertEquals(100, xp(100000, 0));
        Config.INSTANCE.enableXpScaling.set(false);
        // With XP scaling off, the drop stays 10 even 750 blocks out.
        assertEquals(10, xp(750, 0));
    }

    private static double maxHealthAfterJoining(LivingEntity mob) {
        joins(mob);
        return mob.getAttribute(Attributes.MAX_HEALTH).getValue();
    }
}

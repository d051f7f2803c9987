// Stand-in for the game's Attributes: the attributes the mod scales.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute();
    public static final Attribute ATTACK_DAMAGE = new Attribute();
    public static final Attribute ARMOR = new Attribute();
    public static final Attribute MOVEMENT_SPEED = new Attribute();
}

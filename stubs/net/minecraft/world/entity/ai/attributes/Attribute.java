// Stand-in for the game's Attribute: identifies one of the attributes in Attributes.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}

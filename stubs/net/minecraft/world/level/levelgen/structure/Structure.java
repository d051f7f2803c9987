// Stand-in for the game's Structure: a kind of structure, known by its id in the structure registry.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}

// Stand-in for the game's StructureManager: only named in the signature the mixin targets.
package net.minecraft.world.level;

public class StructureManager {
}

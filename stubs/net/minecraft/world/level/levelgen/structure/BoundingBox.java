// Stand-in for the game's BoundingBox: only named in the signature the mixin targets.
package net.minecraft.world.level.levelgen.structure;

public class BoundingBox {
}

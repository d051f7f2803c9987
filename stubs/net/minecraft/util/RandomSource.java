// Stand-in for the game's RandomSource: only named in the signature the mixin targets.
package net.minecraft.util;

public interface RandomSource {
}

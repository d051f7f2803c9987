// Stand-in for the game's DataFixerUpper Pair: only what the mod calls.
package com.mojang.datafixers.util;

public record Pair<F, S>(F first, S second) {
    public F getFirst() {
        return first;
    }
}

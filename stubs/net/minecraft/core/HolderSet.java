// Stand-in for the game's HolderSet: a fixed set of holders.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

public final class HolderSet<T> {
    private final List<Holder<T>> contents;

    private HolderSet(List<Holder<T>> contents) {
        this.contents = contents;
    }

    @SafeVarargs
    public static <T> HolderSet<T> direct(Holder<T>... contents) {
        return new HolderSet<>(List.of(contents));
    }

    public Stream<Holder<T>> stream() {
        return contents.stream();
    }
}

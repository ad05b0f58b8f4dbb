// Stand-in for Minecraft's HolderSet (host class): an ordered set of registry entries.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    int size();

    Holder<T> get(int index);

    boolean contains(Holder<T> holder);

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        return new Direct<>(List.copyOf(holders));
    }

    record Direct<T>(List<Holder<T>> holders) implements HolderSet<T> {
        @Override
        public Stream<Holder<T>> stream() {
            return holders.stream();
        }

        @Override
        public int size() {
            return holders.size();
        }

        @Override
        public Holder<T> get(int index) {
            return holders.get(index);
        }

        @Override
        public boolean contains(Holder<T> holder) {
            return holders.contains(holder);
        }

        @Override
        public Iterator<Holder<T>> iterator() {
            return holders.iterator();
        }
    }
}

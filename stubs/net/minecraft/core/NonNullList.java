// Stand-in for Minecraft's NonNullList: an ArrayList that refuses nulls; withSize fills with a default.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class NonNullList<E> extends ArrayList<E> {
    private NonNullList() {}

    public static <E> NonNullList<E> create() { return new NonNullList<>(); }

    public static <E> NonNullList<E> withSize(int size, E fill) {
        NonNullList<E> list = new NonNullList<>();
        list.addAll(Collections.nCopies(size, Objects.requireNonNull(fill)));
        return list;
    }

    /**
     * Unlike Minecraft's, add(int, E) and addAll still accept null here.
     */
    @Override public boolean add(E e) { return super.add(Objects.requireNonNull(e)); }

    @Override public E set(int i, E e) { return super.set(i, Objects.requireNonNull(e)); }
}

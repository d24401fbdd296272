// Stands in for the support library's android.support.v4.util.ArraySet (used by the Room runtime);
// the framework's android.util.ArraySet holds the elements.
package android.support.v4.util;

import java.util.AbstractSet;
import java.util.Iterator;

public class ArraySet<E> extends AbstractSet<E> {
    private final android.util.ArraySet<E> set;

    public ArraySet() {
        this(0);
    }

    public ArraySet(int capacity) {
        set = new android.util.ArraySet<>(capacity);
    }

    @Override
    public boolean add(E e) {
        return set.add(e);
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }
}

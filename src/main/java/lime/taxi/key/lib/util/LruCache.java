/*
 * An access-ordered LinkedHashMap that evicts the least recently used entry once an insertion
 * pushes its size past maxSize.
 */
package lime.taxi.key.lib.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<A,B> extends LinkedHashMap<A,B> {
    private final int maxSize;

    public LruCache(int maxSize) {
        super(maxSize + 1, 1f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<A, B> eldest) {
        return super.size() > this.maxSize;
    }
}

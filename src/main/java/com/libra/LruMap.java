package com.libra;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used cache (shrunk names): {@code a} the entries in access order, {@code b}
 * their count, {@code c} hits and {@code d} misses (kept by the caller), {@code a(max)} drops the
 * eldest entries until at most max are left (-1 drops all).
 */
public class LruMap<K, V> {

    public final LinkedHashMap<K, V> a = new LinkedHashMap<>(0, 0.75f, true);
    public int b;
    public int c;
    public int d;

    public void a(int maxSize) {
        synchronized (this) {
            Iterator<Map.Entry<K, V>> iterator = a.entrySet().iterator();
            while (b > maxSize && b > 0 && iterator.hasNext()) {
                iterator.next();
                iterator.remove();
                b--;
            }
            if (a.isEmpty()) {
                b = 0;
            }
        }
    }
}

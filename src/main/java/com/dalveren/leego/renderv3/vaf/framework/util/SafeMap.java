/*
 * Extends a concurrent hash map with a lazy get-or-create that uses double-checked locking on one
 * private lock. Callers can fetch that lock to guard their own compound steps.
 */
package com.dalveren.leego.renderv3.vaf.framework.util;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class SafeMap<K, V> extends ConcurrentHashMap<K, V> {

    private final Object lock = new Object();

    @NonNull
    public V safeGetOrCreate(K key, Creator<V> creator) {
        V result = get(key);
        if (result == null) {
            synchronized (lock) {
                // Re-read under the lock so a thread that waited does not build a second value
                // another thread just stored.
                result = get(key);
                if (result == null) {
                    result = creator.create();
                    put(key, result);
                }
            }
        }
        return result;
    }

    public interface Creator<T> {
        @NonNull
        T create();
    }

    /**
     * 返回内部锁，外部可实现复合操作的同步
     */
    public Object getLock() {
        return lock;
    }
}

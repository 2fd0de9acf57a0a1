package com.dalveren.shopeenetwork.okhttp.dnsmode

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

class ConcurrentLruCache<K : Any, V : Any> {

    private val writeLock: Lock
    private val readLock: Lock
    private val maxSize = 1024

    private val map: ConcurrentHashMap<K, V>
    private val accessOrder: ConcurrentLinkedQueue<K>
    /**
     * Each cache instance creates its own pool of three scheduled threads.
     */
    private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(3)

    init {
        // Both locks come from one `ReentrantReadWriteLock`, so holding the write lock blocks all
        // readers.
        val readWriteLock: ReadWriteLock = ReentrantReadWriteLock()
        writeLock = readWriteLock.writeLock()
        readLock = readWriteLock.readLock()
        // `maxSize` serves here as the map's initial capacity.
        map = ConcurrentHashMap<K, V>(maxSize)
        accessOrder = ConcurrentLinkedQueue<K>()
    }

    /**
     * Stores the value as the most recently used entry. Past maxSize entries, the least recently
     * used ones are dropped.
     */
    fun put(key: K, value: V) {
        writeLock.lock()
        try {
            if (map.put(key, value) != null) {
                accessOrder.remove(key)
            }
            accessOrder.add(key)
            while (map.size > maxSize) {
                val eldest = accessOrder.poll() ?: break
                map.remove(eldest)
            }
        } finally {
            writeLock.unlock()
        }
    }

    /**
     * Null when the key is absent. A hit makes the entry the most recently used one, so the read
     * takes the write lock.
     */
    fun get(key: K): V? {
        writeLock.lock()
        try {
            val value = map[key] ?: return null
            accessOrder.remove(key)
            accessOrder.add(key)
            return value
        } finally {
            writeLock.unlock()
        }
    }
}

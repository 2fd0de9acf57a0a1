package com.dalveren.sz.loadtask.datasource;

import android.util.LruCache;

import com.dalveren.sz.loadtask.task.CacheLoadTask;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide in-memory spans. They stay in loadingSpans while being written and move to
 * completeSpans after the writer closes.
 */
public final class MemoryCacheStore {

    /**
     * chunks is the buffer shared by writer and reader. Both lock on it and wait or notify on it.
     */
    public static final class MemorySpan {
        public final String cacheKey;
        public final String url;
        public final long startPosition;
        public final long targetLength;
        public final LinkedList<byte[]> chunks;
        public volatile boolean loadEnded;
        public volatile boolean released;

        public MemorySpan(long startPosition, String cacheKey, String url, long targetLength) {
            this.cacheKey = cacheKey;
            this.url = url;
            this.startPosition = startPosition;
            this.targetLength = targetLength;
            this.chunks = new LinkedList<>();
        }
    }

    public final ConcurrentHashMap<String, MemorySpan> loadingSpans;
    public final LruCache<String, SoftReference<MemorySpan>> completeSpans;
    public final WeakHashMap<String, CacheLoadTask> tasksByKey;

    public static volatile MemoryCacheStore instance;

    public MemoryCacheStore() {
        this.loadingSpans = new ConcurrentHashMap<>();
        // Holds at most 12 completed spans by entry count. Values are soft references, so memory
        // pressure can also clear them.
        this.completeSpans = new LruCache<>(12);
        this.tasksByKey = new WeakHashMap<>();
    }

    public static MemoryCacheStore getInstance() {
        // Double-checked locking, which depends on instance being volatile.
        if (MemoryCacheStore.instance == null) {
            synchronized (MemoryCacheStore.class) {
                if (MemoryCacheStore.instance == null) {
                    MemoryCacheStore.instance = new MemoryCacheStore();
                }
            }
        }
        return MemoryCacheStore.instance;
    }

    /**
     * Key for loadingSpans and completeSpans, e.g. ("abc", 1024) gives "abc&1024". tasksByKey uses
     * the bare cacheKey.
     */
    public static String buildCacheKey(long startPosition, String cacheKey) {
        return cacheKey + "&" + startPosition;
    }

}

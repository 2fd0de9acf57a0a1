package com.dalveren.sz.loadtask.datasource;

import android.util.LruCache;

import com.dalveren.sz.loadtask.task.CacheLoadTask;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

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

    /**
     * Publishes a span a cache task is loading, so player tasks of the same video and position can
     * read it while it fills. taskUrl and url name the task and the address for the log.
     */
    public void insertToLoadingMemoryCacheStore(String cacheKey, long startPosition, String taskUrl, String url, MemorySpan span) {
        loadingSpans.put(buildCacheKey(startPosition, cacheKey), span);
        LoadTaskLogger.logWarning("MemoryCacheStore", taskUrl,
                "insertLoadingSpan cacheKey=" + cacheKey + " startPosition=" + startPosition + " url=" + url);
    }

    /**
     * A completely loaded, unreleased span of this video starting at this position, or null (also
     * when memory pressure has cleared it).
     */
    public MemorySpan getCacheInCompleteStore(String cacheKey, String taskUrl, long startPosition, String url) {
        SoftReference<MemorySpan> ref;
        synchronized (this) {
            ref = completeSpans.get(buildCacheKey(startPosition, cacheKey));
        }
        MemorySpan span = ref != null ? ref.get() : null;
        return span != null && !span.released ? span : null;
    }

    /**
     * A span of this video starting at this position that is still loading, or null.
     */
    public MemorySpan getCacheInLoadingStore(String cacheKey, String taskUrl, long startPosition, String url) {
        MemorySpan span = loadingSpans.get(buildCacheKey(startPosition, cacheKey));
        return span != null && !span.released ? span : null;
    }

}

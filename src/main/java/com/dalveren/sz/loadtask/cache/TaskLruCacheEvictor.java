/*
 * Evicts ExoPlayer cache spans oldest-first once their total length would pass a byte limit. It
 * also keeps side indexes over the same spans for lookups by cache key, video id and request url.
 * The cache calls onSpanAdded, onSpanRemoved and onSpanTouched; each updates the ordered span set
 * and the running size before it touches the indexes. Eviction goes back through cache.removeSpan,
 * which reports the removal to onSpanRemoved. Index entries come from CacheKeys.parseCacheKey plus
 * the "videoSize" and "requestUrl" content metadata, and spans and currentSize are plain,
 * unsynchronized state.
 */
package com.dalveren.sz.loadtask.cache;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.dalveren.sz.loadtask.LoadTaskManager;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * LRU cache evictor that also indexes the cached spans by cache key and request url.
 */
public final class TaskLruCacheEvictor implements CacheEvictor {

    public final long maxSize;
    /**
     * Ordered by CacheSpanComparator; first() is always the next span evictToFit removes.
     */
    public final TreeSet<CacheSpan> spans;

    /**
     * Holds every span per raw span key, including url keys and keys parseCacheKey rejects; a
     * key's entry is dropped only when its last span goes.
     */
    public final ConcurrentHashMap<String, CopyOnWriteArraySet<CacheSpan>> spanSetsByKey;
    /**
     * Keyed by the parsed key and filled from "videoSize" metadata on a key's first span or
     * through updateCachedSize.
     */
    public final ConcurrentHashMap<String, Long> videoSizeByKey;
    /**
     * An entry is added only on a cache key's first span and removed once its set is empty.
     */
    public final ConcurrentHashMap<String, Set<CacheKeys.CacheSpanKey>> spansByKey; //vid--->Set<CacheSpanKey>
    public final ConcurrentHashMap<String, CacheKeys.CacheSpanKey> spansByRequestUrl; //requestUrl---->CacheSpanKey
    public final ConcurrentHashMap<String, String> requestUrlByKey; //spanKey--->requestUrl

    /**
     * Sum of span.length over spans; onSpanAdded raises it before evicting, so it can briefly
     * exceed maxSize.
     */
    public long currentSize;


    public TaskLruCacheEvictor(long maxSize) {
        this.spansByKey = new ConcurrentHashMap<>();
        this.spansByRequestUrl = new ConcurrentHashMap<>();
        this.requestUrlByKey = new ConcurrentHashMap<>();
        this.spanSetsByKey = new ConcurrentHashMap<>();
        this.videoSizeByKey = new ConcurrentHashMap<>();
        this.maxSize = maxSize;
        this.spans = new TreeSet<>(new CacheSpanComparator());
    }


    @Override
    public void onStartFile(Cache cache, String key, long position, long availableSpace) {
        // C.LENGTH_UNSET means the incoming file size is unknown, so nothing is evicted ahead of
        // the write.
        if (availableSpace != C.LENGTH_UNSET) {
            evictToFit(cache, availableSpace);
        }
    }

    /**
     * Counts the span and evicts to stay within maxSize, then indexes it. Indexing by cache key,
     * video size and request url runs only for the first span of a key that CacheKeys.parseCacheKey
     * accepts.
     */
    @Override
    public void onSpanAdded(@NonNull Cache cache, @NonNull CacheSpan span) {
        spans.add(span);
        currentSize += span.length;
        // Passing 0 only brings currentSize back to at most maxSize after counting the new span.
        evictToFit(cache, 0);

        System.currentTimeMillis();
        String action = "onSpanAdded";
        try {
            boolean spanSetNewKey = false;
            // spanSetNewKey records that this is the key's first span, which gates all indexing
            // after the url check.
            if(!spanSetsByKey.containsKey(span.key)) {
                spanSetsByKey.put(span.key, new CopyOnWriteArraySet<>());
                spanSetNewKey = true;
            }

            CopyOnWriteArraySet<CacheSpan> set = spanSetsByKey.get(span.key);
            set.add(span);

            // 如果是link形式的,不需要对缓存key进行处理
            if (URLUtil.isValidUrl(span.key)) {
                // Url keys keep only their spanSetsByKey entry and never reach parseCacheKey.
                return;
            }

            if(!spanSetNewKey) {
                //如果已经添加到缓存了，直接return
                return;
            }

            //解析缓存key
            CacheKeys.CacheSpanKey cacheKeyEntity = CacheKeys.parseCacheKey(span.key);
            // Keys CacheKeys.parseCacheKey rejects stay only in spanSetsByKey.
            if (cacheKeyEntity == null) {
                return;
            }

            //添加到videoSizeByKey 最初videoSize的记录值
            if (!videoSizeByKey.containsKey(cacheKeyEntity.key)) {
                String cacheKey = cacheKeyEntity.key;
                // Read under the parsed key; an unset value leaves the size for updateCachedSize
                // or for getVideoSize's metadata fallback.
                final long exoCacheVideoSize = cache.getContentMetadata(cacheKey).get("videoSize", C.LENGTH_UNSET);
                if (exoCacheVideoSize != C.LENGTH_UNSET) {
                    videoSizeByKey.put(cacheKeyEntity.key, exoCacheVideoSize);
                }
            }

            //添加到spansByKey
            if (!spansByKey.containsKey(cacheKeyEntity.vid)) {
                spansByKey.put(cacheKeyEntity.vid, new HashSet<>());
            }
            Set<CacheKeys.CacheSpanKey> cacheKeySet = spansByKey.get(cacheKeyEntity.vid);
            cacheKeySet.add(cacheKeyEntity);

            //添加到spansByRequestUrl 请求url 到 缓存信息的映射
            String requestUrl = cache.getContentMetadata(cacheKeyEntity.key)
                    .get("requestUrl", "");
            // An empty string is the default when no "requestUrl" metadata exists, so such keys
            // get no url entries; a later key with the same url replaces the mapping.
            if (!TextUtils.isEmpty(requestUrl)) {
                spansByRequestUrl.put(requestUrl, cacheKeyEntity);
                requestUrlByKey.put(cacheKeyEntity.key, requestUrl);
            }
        } catch (Throwable e) {
            // Indexing failures are reported but not rethrown, so the cache keeps running and the
            // size bookkeeping above stays applied.
            LoadTaskLogger.reportException(e, null, action + " error",true, true);
        } finally {
            System.currentTimeMillis();
        }
    }

    @Override
    public void onSpanTouched(@NonNull Cache cache, @NonNull CacheSpan oldSpan,
                             @NonNull CacheSpan newSpan) {
        // Removing then adding moves the touched span to its new place in the order; if it was the
        // key's only span, the key's indexes are cleared and rebuilt from the new span.
        onSpanRemoved(cache, oldSpan);
        onSpanAdded(cache, newSpan);
    }

    @Override
    public void onSpanRemoved(@NonNull Cache cache, @NonNull CacheSpan span) {
        spans.remove(span);
        // Done before the index cleanup and its try block, so the size stays right even when the
        // key is unknown or the cleanup throws.
        currentSize -= span.length;

        System.currentTimeMillis();
        String action = "onSpanRemoved";
        try {
            CopyOnWriteArraySet<CacheSpan> set = spanSetsByKey.get(span.key);
            if(set == null) {
                LoadTaskLogger.logInfo("TaskLruCacheEvictor", "onSpanRemoved spanSet is null, key=" + span.key);
                return;
            }

            set.remove(span);
            // The indexes stay while any span of this key remains.
            if(!set.isEmpty()) {
                return;
            }

            spanSetsByKey.remove(span.key);
            videoSizeByKey.remove(span.key);

            CacheKeys.CacheSpanKey cacheKeyEntity = CacheKeys.parseCacheKey(span.key);
            if (cacheKeyEntity == null) {
                return;
            }

            //移除spansByKey
            Set<CacheKeys.CacheSpanKey> cacheKeySet = spansByKey.get(cacheKeyEntity.vid);
            if (cacheKeySet != null) {
                cacheKeySet.remove(cacheKeyEntity);
                if (cacheKeySet.isEmpty()) {
                    spansByKey.remove(cacheKeyEntity.vid);
                }
            }

            //移除spansByRequestUrl
            String requestUrl = requestUrlByKey.get(cacheKeyEntity.key);
            requestUrlByKey.remove(cacheKeyEntity.key);
            if (!TextUtils.isEmpty(requestUrl)) {
                CacheKeys.CacheSpanKey mapped = spansByRequestUrl.get(requestUrl);
                // The url mapping is dropped only if it still points at this key, since a later
                // key with the same request url may have replaced it; remove(key, value) also
                // leaves a concurrent replacement in place.
                if (mapped != null && TextUtils.equals(mapped.key, cacheKeyEntity.key)) {
                    spansByRequestUrl.remove(requestUrl, mapped);
                }
            }
        } catch (Throwable e) {
            LoadTaskLogger.reportException(e, null, action + " error",true, true);
        } finally {
            System.currentTimeMillis();
        }
    }

    @Override
    public void onCacheInitialized() {
        LoadTaskLogger.logInfo("TaskLruCacheEvictor", "onCacheInitialized");
    }

    @Override
    public boolean requiresCacheSpanTouches() {
        // An LRU evictor orders spans by their last touch, so it must hear of every touch.
        return true;
    }


    public void evictToFit(Cache cache, long requiredSpace) {
        // Example: maxSize 100, currentSize 90, requiredSpace 20 evicts until currentSize is at
        // most 80. The loop ends only when currentSize drops or spans empties, and in this class
        // only onSpanRemoved changes either.
        while (currentSize + requiredSpace > maxSize && !spans.isEmpty()) {
            cache.removeSpan(spans.first());
        }
    }

    /**
     * Records the full size of a video learned from its server; a size that is not positive is
     * not kept.
     */
    public void updateCachedSize(String key, long videoSize) {
        if (TextUtils.isEmpty(key) || videoSize <= 0) {
            return;
        }
        videoSizeByKey.put(key, videoSize);
    }

    /**
     * Checks the in-memory index first; only with isSyn true does a miss fall back to reading
     * "videoSize" metadata from LoadTaskManager's cache, and that result is not stored, so each
     * miss reads the metadata again.
     */
    public long getVideoSize(String key, boolean isSyn) {
        if (TextUtils.isEmpty(key)) {
            return C.LENGTH_UNSET;
        }

        Long videoSize = videoSizeByKey.get(key);
        if (videoSize != null) {
            return videoSize;
        }

        if (isSyn) {
            try {
                // Any metadata error is logged and reported as an unknown size.
                return LoadTaskManager.getInstance().cache.getContentMetadata(key).get("videoSize", C.LENGTH_UNSET);
            } catch (Throwable throwable) {
                LoadTaskLogger.logError(null, "query videoSize in Exo cache", throwable);
                return C.LENGTH_UNSET;
            }
        } else {
            return C.LENGTH_UNSET;
        }
    }
}

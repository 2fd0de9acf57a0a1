/*
 * Builds and parses cache keys, measures cached data per key and per video id, and runs at most
 * one caching session per URI at a time. A key takes the form vid@format@size when vid and size
 * are both known; otherwise getCacheKey uses the key the evictor mapped from the request URL, or
 * the URL itself. getCacheInfos walks the evictor's span keys for each vid, measuring each key
 * with getCacheLength and comparing that with the evictor's known video size. startCacheSession
 * uses LOCK and the sessions map to register a session before running it, and removes it
 * afterward.
 */
package com.dalveren.sz.loadtask.cache;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.play.core.assetpacks.d1;
import com.dalveren.sz.loadtask.LoadTaskManager;
import com.dalveren.sz.loadtask.datasource.OkHttpDataSource;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheKeys {
    /**
     * Guards the check-then-put on sessions, so two callers cannot both register a session for the
     * same URI.
     */
    public static final Object LOCK = new Object();
    /**
     * Keyed by URI string; an entry exists only while its session is being executed.
     */
    public static final ConcurrentHashMap<String, CacheSession> sessions = new ConcurrentHashMap<>();

    /**
     * 缓存 key 格式为 vid@formatId@videoSize
     */
    public static String getCacheKey(int formatId,String vid, String videoUrl, long videoSize) {
        // Example: vid "abc", format 2 and size 1048576 give "abc@2@1048576"; an empty vid or a
        // size of 0 falls through to the URL lookup.
        String cacheKey;
        // 存在vid、size
        if (!TextUtils.isEmpty(vid) && videoSize > 0) {
            cacheKey = vid + "@" + formatId + "@" + videoSize;
            return cacheKey;
        }

        // 从 TaskLruCacheEvictor 中 url 映射 cacheKey 的内存缓存取出cachekey,用于缓存命中
        TaskLruCacheEvictor cacheEvictor = LoadTaskManager.getInstance().getCacheEvictor();
        if (cacheEvictor == null) {
            // 如果cacheEvictor 还没 init 走默认逻辑,
            return videoUrl;
        }

        // Once the evictor exists, a null URL gives an empty key; before that, a null URL is
        // returned as it is.
        if (videoUrl == null) {
            return "";
        }
        CacheSpanKey spanKey = cacheEvictor.spansByRequestUrl.get(videoUrl);
        if (spanKey == null) {
            LoadTaskLogger.logInfo("LoadTaskCacheUtil", "use url and map cacheKey fail url =" + videoUrl);
            cacheKey = videoUrl;
        } else {
            cacheKey = spanKey.key;
        }
        return cacheKey;
    }

    /**
     * Returns null for an empty key, a valid URL, or anything that does not split into exactly
     * three parts. Example: "abc@2@1048576" gives vid "abc", format 2 and size 1048576, while
     * "abc@2" gives null.
     */
    public static CacheSpanKey parseCacheKey(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        if (URLUtil.isValidUrl(cacheKey)) {
            // url 形式的 cacheKey 不解析
            return null;
        }

        String[] split = null;
        try {
            split = cacheKey.split("@");
        } catch (Throwable e) {
            LoadTaskLogger.logError(null, "cache key split error", e);
        }

        if (split == null) {
            return null;
        }

        if (split.length != 3) {
            return null;
        }

        String vid = split[0];
        int format = Integer.parseInt(split[1]);
        long size = Long.parseLong(split[2]);

        // The whole string is kept as the key, so span lookups by key match what getCacheKey
        // produced.
        return new CacheSpanKey(format, cacheKey, vid, size);
    }

    /**
     * Blocks the caller while the session downloads. Returns at once if the URI is null or a
     * session for it is already running. The finally block unregisters the session even on
     * failure, so a later call can retry; the two-argument remove deletes the entry only if it
     * still maps to this session.
     */
    public static void startCacheSession(
            DataSpec dataSpec,
            SimpleCache fileBasedCache,
            OkHttpDataSource httpUpstream
    ) throws IOException {
        CacheSession cacheSession = null;
        try {
            synchronized (LOCK) {
                if (dataSpec.uri == null) {
                    return;
                }
                CacheSession sessionInMap = sessions.get(dataSpec.uri.toString());
                if (null != sessionInMap) {
                    return;
                }
                // The session reads through a 131072-byte (128 KiB) buffer.
                cacheSession = new CacheSession(
                        new TaskControlDataSource(fileBasedCache, httpUpstream, 0),
                        dataSpec,
                        new byte[131072]);
                sessions.put(dataSpec.uri.toString(), cacheSession);
            }

            // Runs outside the lock, so sessions for other URIs can start meanwhile.
            cacheSession.execute();
        } finally {
            if (cacheSession != null) {
                sessions.remove(dataSpec.uri.toString(), cacheSession);
            }
        }
    }

    /**
     * Returns null when no cache or evictor is set up. A vid with no span keys is left out of the
     * map rather than given an empty list.
     */
    public static HashMap<String, List<CacheInfo>> getCacheInfos(List<String> vids) {
        long startTime = System.currentTimeMillis();
        if (d1.y(vids)) {
            return null;
        }
        if (LoadTaskManager.getInstance().cache == null) {
            return null;
        }
        if (LoadTaskManager.getInstance().getCacheEvictor() == null) {
            return null;
        }
        HashMap<String, List<CacheInfo>> result = new HashMap<>();
        for (String vid : vids) {
            Set<CacheSpanKey> cacheSpanKeys =
                    LoadTaskManager.getInstance().getCacheEvictor().spansByKey.get(vid);
            if (d1.y(cacheSpanKeys)) {
                // 判空
                continue;
            }
            for (CacheSpanKey spanKey : cacheSpanKeys) {
                long cacheBytes = getCacheLength(spanKey.key);
                boolean isComplete = false;
                long data_size =
                        LoadTaskManager.getInstance().getCacheEvictor().getVideoSize(spanKey.key, false);
                // A size of -1 means the evictor knows no size, so the entry stays incomplete;
                // otherwise it is complete once the contiguous cached bytes reach that size.
                if (data_size != -1) {
                    isComplete = cacheBytes >= data_size;
                }
                CacheInfo.Builder builder = new CacheInfo.Builder();
                builder.cacheSize = cacheBytes;
                builder.format = spanKey.format;
                builder.vid = spanKey.vid;
                builder.updateTime = spanKey.size;
                builder.isComplete = isComplete;
                CacheInfo cacheInfo = new CacheInfo(builder);
                // The list for a vid is created when its first info is added.
                if (result.get(vid) == null) {
                    List<CacheInfo> ls = new ArrayList<>();
                    result.put(vid, ls);
                }
                Objects.requireNonNull(result.get(vid)).add(cacheInfo);
            }
        }
        long endTime = System.currentTimeMillis();
        LoadTaskLogger.logInfo("LoadTaskCacheUtil", "getCacheInfoWithVids consume=" + (endTime - startTime));
        return result;
    }

    /**
     * Returns 0 for an empty key, when no cache is set, when the key has no spans, or when any
     * exception is thrown while measuring.
     */
    public static long getCacheLength(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return 0;
        }
        if (LoadTaskManager.getInstance().cache == null) {
            return 0;
        }
        TaskLruCacheEvictor cacheEvictor = LoadTaskManager.getInstance().getCacheEvictor();
        // A missing evictor throws NullPointerException here, before the try.
        Objects.requireNonNull(cacheEvictor);
        long contentLength = 0;
        try {
            // 从位置 0 开始连续缓存的长度
            if (!TextUtils.isEmpty(cacheKey)) {
                Set<CacheSpan> spans = (Set<CacheSpan>) cacheEvictor.spanSetsByKey.get(cacheKey);
                if (spans != null && !spans.isEmpty()) {
                    TreeSet<CacheSpan> sortedSpans = new TreeSet<>(spans);
                    // CacheSpan orders by key and then by position, so only a span starting at
                    // position 0 compares at or below this probe; without one, floor gives null
                    // and the length stays 0.
                    CacheSpan floorSpan = sortedSpans.floor(new CacheSpan(cacheKey, 0L, -1L, -9223372036854775807L, null));
                    long queryEnd;
                    // Extends queryEnd while the next span's position does not pass it. Example: spans
                    // with (position, length) of (0,100), (100,50), (300,10) give 150; the third starts past
                    // 150 and ends the walk.
                    if (floorSpan != null && (queryEnd = floorSpan.position + floorSpan.length) >= 0L) {
                        for (CacheSpan next : sortedSpans.tailSet(floorSpan, false)) {
                            if (next.position > queryEnd) {
                                break;
                            }
                            queryEnd = Math.max(queryEnd, next.position + next.length);
                        }
                        contentLength = queryEnd;
                    }
                }
            }
        } catch (Throwable e) {
            LoadTaskLogger.reportException(e, null, "getCacheLength", true, true);
            contentLength = 0;
        }
        // Clamps negative lengths to 0.
        if (contentLength < 0) {
            contentLength = 0;
        }

        return contentLength;
    }

    /**
     * Identifies one cached rendition of a video; size holds the third part of a vid@format@size
     * key.
     */
    public static final class CacheSpanKey {
        public int format;
        public String key;
        public String vid;
        public long size;

        public CacheSpanKey(int format, String key, String vid, long size) {
            this.key = key;
            this.vid = vid;
            this.format = format;
            this.size = size;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            CacheSpanKey other = (CacheSpanKey) obj;

            if (!TextUtils.equals(this.key, other.key)) {
                return false;
            }
            if (!TextUtils.equals(this.vid, other.vid)) {
                return false;
            }
            if (this.format != other.format) {
                return false;
            }
            if (this.size != other.size) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.key.hashCode();
        }
    }
}

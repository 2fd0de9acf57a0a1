package com.dalveren.sz.mmsplayer.strategy.config;

import java.util.Map;

/**
 * Prefetch settings of one biz or scene: how many prepare/cache tasks run, when they start and
 * pause (durations in ms, sizes in bytes), how much each append loads, and the per-scene
 * adjustments (scene id -> time key -> SceneConfigInfo).
 */
public final class PrefetchConfigInfo {
    private int maxConcurrentCacheTaskCount;
    private int maxConcurrentPrepareTaskCount;
    private boolean shouldPausePrepareWhenPlayStart;
    private boolean shouldPauseCacheWhenPlayStart;
    private long loadDurationForPlayToStartPrepare;
    private long loadDurationForPlayToStartCache;
    private long loadDurationForPrepareToStartCache;
    private long loadDurationForPrepareToPause;
    private long loadDurationForCacheToPause;
    private long loadSizeForCacheToPause;
    private boolean shouldPauseSuspendWhenWhenSwipeOff;
    private long appendDurationForPrepare;
    private long appendSizeForCache;
    private long appendDurationForCache;
    private long maxLoadDurationForPrepare;
    private long maxLoadDurationForCache;
    private long maxLoadSizeForCache;
    private int maxCacheTaskCount;
    private long loadDurationForPlayToStop;
    public Map<String, Map<String, SceneConfigInfo>> scenes;

    public PrefetchConfigInfo(int maxConcurrentCacheTaskCount, int maxConcurrentPrepareTaskCount,
                              boolean shouldPausePrepareWhenPlayStart, boolean shouldPauseCacheWhenPlayStart,
                              long loadDurationForPlayToStartPrepare, long loadDurationForPlayToStartCache,
                              long loadDurationForPrepareToStartCache, long loadDurationForPrepareToPause,
                              long loadDurationForCacheToPause, long loadSizeForCacheToPause,
                              boolean shouldPauseSuspendWhenWhenSwipeOff, long appendDurationForPrepare,
                              long appendSizeForCache, long appendDurationForCache,
                              long maxLoadDurationForPrepare, long maxLoadDurationForCache,
                              long maxLoadSizeForCache, int maxCacheTaskCount,
                              Map<String, Map<String, SceneConfigInfo>> scenes) {
        this.maxConcurrentCacheTaskCount = maxConcurrentCacheTaskCount;
        this.maxConcurrentPrepareTaskCount = maxConcurrentPrepareTaskCount;
        this.shouldPausePrepareWhenPlayStart = shouldPausePrepareWhenPlayStart;
        this.shouldPauseCacheWhenPlayStart = shouldPauseCacheWhenPlayStart;
        this.loadDurationForPlayToStartPrepare = loadDurationForPlayToStartPrepare;
        this.loadDurationForPlayToStartCache = loadDurationForPlayToStartCache;
        this.loadDurationForPrepareToStartCache = loadDurationForPrepareToStartCache;
        this.loadDurationForPrepareToPause = loadDurationForPrepareToPause;
        this.loadDurationForCacheToPause = loadDurationForCacheToPause;
        this.loadSizeForCacheToPause = loadSizeForCacheToPause;
        this.shouldPauseSuspendWhenWhenSwipeOff = shouldPauseSuspendWhenWhenSwipeOff;
        this.appendDurationForPrepare = appendDurationForPrepare;
        this.appendSizeForCache = appendSizeForCache;
        this.appendDurationForCache = appendDurationForCache;
        this.maxLoadDurationForPrepare = maxLoadDurationForPrepare;
        this.maxLoadDurationForCache = maxLoadDurationForCache;
        this.maxLoadSizeForCache = maxLoadSizeForCache;
        this.maxCacheTaskCount = maxCacheTaskCount;
        this.scenes = scenes;
    }

    /**
     * A copy whose out-of-range values (after scene deltas are added) are put back to the
     * defaults the config is built with: counts, pause points, appends and maxima must be
     * positive, start delays must not be negative. The scenes map is shared.
     */
    public PrefetchConfigInfo checkAndClone() {
        PrefetchConfigInfo copy = new PrefetchConfigInfo(
                maxConcurrentCacheTaskCount > 0 ? maxConcurrentCacheTaskCount : 2,
                maxConcurrentPrepareTaskCount > 0 ? maxConcurrentPrepareTaskCount : 1,
                shouldPausePrepareWhenPlayStart,
                shouldPauseCacheWhenPlayStart,
                loadDurationForPlayToStartPrepare >= 0 ? loadDurationForPlayToStartPrepare : 0L,
                loadDurationForPlayToStartCache >= 0 ? loadDurationForPlayToStartCache : 5000L,
                loadDurationForPrepareToStartCache >= 0 ? loadDurationForPrepareToStartCache : 5000L,
                loadDurationForPrepareToPause > 0 ? loadDurationForPrepareToPause : 5000L,
                loadDurationForCacheToPause > 0 ? loadDurationForCacheToPause : 5000L,
                loadSizeForCacheToPause > 0 ? loadSizeForCacheToPause : 400000L,
                shouldPauseSuspendWhenWhenSwipeOff,
                appendDurationForPrepare > 0 ? appendDurationForPrepare : 5000L,
                appendSizeForCache > 0 ? appendSizeForCache : 400000L,
                appendDurationForCache > 0 ? appendDurationForCache : 5000L,
                maxLoadDurationForPrepare > 0 ? maxLoadDurationForPrepare : 10000L,
                maxLoadDurationForCache > 0 ? maxLoadDurationForCache : 10000L,
                maxLoadSizeForCache > 0 ? maxLoadSizeForCache : 800000L,
                maxCacheTaskCount > 0 ? maxCacheTaskCount : 5,
                scenes);
        copy.loadDurationForPlayToStop = loadDurationForPlayToStop >= 0 ? loadDurationForPlayToStop : 0L;
        return copy;
    }

    public int getMaxConcurrentCacheTaskCount() { return maxConcurrentCacheTaskCount; }
    public void setMaxConcurrentCacheTaskCount(int value) { maxConcurrentCacheTaskCount = value; }
    public int getMaxConcurrentPrepareTaskCount() { return maxConcurrentPrepareTaskCount; }
    public void setMaxConcurrentPrepareTaskCount(int value) { maxConcurrentPrepareTaskCount = value; }
    public boolean isShouldPausePrepareWhenPlayStart() { return shouldPausePrepareWhenPlayStart; }
    public boolean isShouldPauseCacheWhenPlayStart() { return shouldPauseCacheWhenPlayStart; }
    public long getLoadDurationForPlayToStartPrepare() { return loadDurationForPlayToStartPrepare; }
    public void setLoadDurationForPlayToStartPrepare(long value) { loadDurationForPlayToStartPrepare = value; }
    public long getLoadDurationForPlayToStartCache() { return loadDurationForPlayToStartCache; }
    public void setLoadDurationForPlayToStartCache(long value) { loadDurationForPlayToStartCache = value; }
    public long getLoadDurationForPrepareToStartCache() { return loadDurationForPrepareToStartCache; }
    public void setLoadDurationForPrepareToStartCache(long value) { loadDurationForPrepareToStartCache = value; }
    public long getLoadDurationForPrepareToPause() { return loadDurationForPrepareToPause; }
    public void setLoadDurationForPrepareToPause(long value) { loadDurationForPrepareToPause = value; }
    public long getLoadDurationForCacheToPause() { return loadDurationForCacheToPause; }
    public void setLoadDurationForCacheToPause(long value) { loadDurationForCacheToPause = value; }
    public long getLoadSizeForCacheToPause() { return loadSizeForCacheToPause; }
    public void setLoadSizeForCacheToPause(long value) { loadSizeForCacheToPause = value; }
    public boolean isShouldPauseSuspendWhenWhenSwipeOff() { return shouldPauseSuspendWhenWhenSwipeOff; }
    public long getAppendDurationForPrepare() { return appendDurationForPrepare; }
    public void setAppendDurationForPrepare(long value) { appendDurationForPrepare = value; }
    public long getAppendSizeForCache() { return appendSizeForCache; }
    public void setAppendSizeForCache(long value) { appendSizeForCache = value; }
    public long getAppendDurationForCache() { return appendDurationForCache; }
    public void setAppendDurationForCache(long value) { appendDurationForCache = value; }
    public long getMaxLoadDurationForPrepare() { return maxLoadDurationForPrepare; }
    public void setMaxLoadDurationForPrepare(long value) { maxLoadDurationForPrepare = value; }
    public long getMaxLoadDurationForCache() { return maxLoadDurationForCache; }
    public void setMaxLoadDurationForCache(long value) { maxLoadDurationForCache = value; }
    public long getMaxLoadSizeForCache() { return maxLoadSizeForCache; }
    public void setMaxLoadSizeForCache(long value) { maxLoadSizeForCache = value; }
    public int getMaxCacheTaskCount() { return maxCacheTaskCount; }
    public void setMaxCacheTaskCount(int value) { maxCacheTaskCount = value; }
    public long getLoadDurationForPlayToStop() { return loadDurationForPlayToStop; }
    public void setLoadDurationForPlayToStop(long value) { loadDurationForPlayToStop = value; }
    public Map<String, Map<String, SceneConfigInfo>> getScenes() { return scenes; }

    @Override
    public String toString() {
        return "PrefetchConfigInfo{maxConcurrentCacheTaskCount=" + maxConcurrentCacheTaskCount
                + ", maxConcurrentPrepareTaskCount=" + maxConcurrentPrepareTaskCount
                + ", shouldPausePrepareWhenPlayStart=" + shouldPausePrepareWhenPlayStart
                + ", shouldPauseCacheWhenPlayStart=" + shouldPauseCacheWhenPlayStart
                + ", loadDurationForPlayToStartPrepare=" + loadDurationForPlayToStartPrepare
                + ", loadDurationForPlayToStartCache=" + loadDurationForPlayToStartCache
                + ", loadDurationForPrepareToStartCache=" + loadDurationForPrepareToStartCache
                + ", loadDurationForPrepareToPause=" + loadDurationForPrepareToPause
                + ", loadDurationForCacheToPause=" + loadDurationForCacheToPause
                + ", loadSizeForCacheToPause=" + loadSizeForCacheToPause
                + ", shouldPauseSuspendWhenWhenSwipeOff=" + shouldPauseSuspendWhenWhenSwipeOff
                + ", appendDurationForPrepare=" + appendDurationForPrepare
                + ", appendSizeForCache=" + appendSizeForCache
                + ", appendDurationForCache=" + appendDurationForCache
                + ", maxLoadDurationForPrepare=" + maxLoadDurationForPrepare
                + ", maxLoadDurationForCache=" + maxLoadDurationForCache
                + ", maxLoadSizeForCache=" + maxLoadSizeForCache
                + ", maxCacheTaskCount=" + maxCacheTaskCount
                + ", loadDurationForPlayToStop=" + loadDurationForPlayToStop
                + ", scenes=" + scenes + '}';
    }
}

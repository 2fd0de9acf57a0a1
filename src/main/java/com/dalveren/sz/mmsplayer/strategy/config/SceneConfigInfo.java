package com.dalveren.sz.mmsplayer.strategy.config;

/**
 * One scene's adjustments to a PrefetchConfigInfo. Each field is a delta added to the base value
 * when the scene is selected; a null field leaves that value unchanged.
 */
public final class SceneConfigInfo {
    public Integer maxCacheTaskCount;
    public Integer maxConcurrentCacheTaskCount;
    public Integer maxConcurrentPrepareTaskCount;
    public Long loadDurationForPlayToStop;
    public Long loadDurationForPlayToStartPrepare;
    public Long loadDurationForPlayToStartCache;
    public Long loadDurationForPrepareToStartCache;
    public Long loadDurationForPrepareToPause;
    public Long loadDurationForCacheToPause;
    public Long loadSizeForCacheToPause;
    public Long appendDurationForPrepare;
    public Long appendSizeForCache;
    public Long appendDurationForCache;
    public Long maxLoadDurationForPrepare;
    public Long maxLoadDurationForCache;
    public Long maxLoadSizeForCache;
}

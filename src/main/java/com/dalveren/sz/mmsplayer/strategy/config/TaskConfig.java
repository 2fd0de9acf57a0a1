/*
 * Immutable bundle of one load task's settings: identity and media facts such as url, vid, sizes,
 * durations, scene and page ids and protocol, a runtime group of long duration and size values
 * named after play, prepare and cache stages, a size-to-time scale and report info. Every field
 * except loadDurationForPlayToStop is final and set only in the constructor, and toString prints
 * them all.
 */
package com.dalveren.sz.mmsplayer.strategy.config;

import androidx.annotation.NonNull;

public final class TaskConfig {
    // normal config properties
    public final String url;

    public final String vid;

    public final long totalSize;

    public final long totalDuration;

    @SuppressWarnings("unused")
    public final long updateTime;
    @SuppressWarnings("unused")
    public final int format;

    public final int sceneId;

    public final int pageId;

    public final String protocol;

    // runtime config
    public final long loadDurationForPlayToStartPrepare;

    public final long loadDurationForPlayToStartCache;

    public final long loadDurationForPrepareToStartCache;

    public final long loadDurationForPrepareToPause;
    public final long appendDurationForPrepare;

    public final long loadSizeForCacheToPause;
    public final long appendSizeForCache;

    public final long maxLoadDurationForPrepare;
    public final long maxLoadSizeForCache;

    public final double defaultSizeToTimeScale;

    // report
    public long loadDurationForPlayToStop;
    /**
     * toString embeds this object's own toString(), or the text null when the reference is null.
     */
    public final ReportConfig reportCommonInfo;

    /**
     * Stores each argument as given, with no range or null checks. Many parameters are consecutive
     * longs, so two swapped arguments still compile; match the order of the assignments below when
     * calling.
     */
    public TaskConfig(ReportConfig reportCommonInfo, String url, String vid, long totalSize, long totalDuration, long updateTime, int format, int sceneId, int pageId, String protocol, long loadDurationForPlayToStartPrepare, long loadDurationForPlayToStartCache, long loadDurationForPrepareToStartCache, long loadDurationForPrepareToPause, long appendDurationForPrepare, long loadSizeForCacheToPause, long appendSizeForCache, long maxLoadDurationForPrepare, long maxLoadSizeForCache, double defaultSizeToTimeScale) {
        this.reportCommonInfo = reportCommonInfo;
        this.url = url;
        this.vid = vid;
        this.totalSize = totalSize;
        this.totalDuration = totalDuration;
        this.updateTime = updateTime;
        this.format = format;
        this.sceneId = sceneId;
        this.pageId = pageId;
        this.protocol = protocol;

        this.loadDurationForPlayToStartPrepare = loadDurationForPlayToStartPrepare;
        this.loadDurationForPlayToStartCache = loadDurationForPlayToStartCache;
        this.loadDurationForPrepareToStartCache = loadDurationForPrepareToStartCache;
        this.loadDurationForPrepareToPause = loadDurationForPrepareToPause;
        this.appendDurationForPrepare = appendDurationForPrepare;

        this.loadSizeForCacheToPause = loadSizeForCacheToPause;
        this.appendSizeForCache = appendSizeForCache;
        this.maxLoadDurationForPrepare = maxLoadDurationForPrepare;
        this.maxLoadSizeForCache = maxLoadSizeForCache;

        this.defaultSizeToTimeScale = defaultSizeToTimeScale;
    }

    @NonNull
    @Override
    public String toString() {
        // Null strings appear as the text null through string concatenation, so a config without
        // url or vid still prints.
        return "TaskConfig{" +
                "url='" + url + '\'' +
                ", vid='" + vid + '\'' +
                ", totalSize=" + totalSize +
                ", totalDuration=" + totalDuration +
                ", sceneId=" + sceneId +
                ", pageId=" + pageId +
                ", protocol='" + protocol + '\'' +
                ", updateTime=" + updateTime +
                ", format=" + format +
                ", reportCommonInfo=" + reportCommonInfo +
                ", defaultSizeToTimeScale=" + defaultSizeToTimeScale +
                ", loadDurationForPlayToStop=" + loadDurationForPlayToStop +
                ", loadDurationForPlayToStartPrepare=" + loadDurationForPlayToStartPrepare +
                ", loadDurationForPlayToStartCache=" + loadDurationForPlayToStartCache +
                ", loadDurationForPrepareToStartCache=" + loadDurationForPrepareToStartCache +
                ", loadDurationForPrepareToPause=" + loadDurationForPrepareToPause +
                ", appendDurationForPrepare=" + appendDurationForPrepare +
                ", loadSizeForCacheToPause=" + loadSizeForCacheToPause +
                ", appendSizeForCache=" + appendSizeForCache +
                ", maxLoadDurationForPrepare=" + maxLoadDurationForPrepare +
                ", maxLoadSizeForCache=" + maxLoadSizeForCache +
                '}';
    }
}

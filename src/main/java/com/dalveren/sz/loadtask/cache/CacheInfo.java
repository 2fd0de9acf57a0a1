/*
 * A serializable description of cached data for one video id: format, cached byte count, update
 * time, and whether caching is complete. CacheKeys.getCacheInfos fills a Builder and passes it to
 * the constructor; @Keep keeps the shrinker from removing or renaming the class.
 */
package com.dalveren.sz.loadtask.cache;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CacheInfo implements Serializable {

    private boolean isComplete;
    private int format;
    private long updateTime;
    private long cacheSize;
    private String vid;

    /**
     * Copies each builder field, so later changes to the builder do not reach this object.
     */
    public CacheInfo(Builder builder) {
        this.vid = builder.vid;
        this.format = builder.format;
        this.updateTime = builder.updateTime;
        this.cacheSize = builder.cacheSize;
        this.isComplete = builder.isComplete;
    }

    public CacheInfo() {
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public int getFormat() {
        return format;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVid() {
        return vid;
    }


    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Has no build method: set the public fields directly, then pass the builder to the CacheInfo
     * constructor.
     */
    public static final class Builder {
        public String vid;
        public int format;
        public long updateTime;
        public long cacheSize;
        public boolean isComplete;

    }

    @Override
    public String toString() {
        return "CacheInfo{"
                + "vid='" + vid + '\''
                + ", formatId=" + format
                + ", updateTime=" + updateTime
                + ", cacheSize=" + cacheSize
                + ", isComplete=" + isComplete
                + '}';
    }
}

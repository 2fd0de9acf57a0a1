/*
 * Describes one video to prefetch: scene, biz and page ids, URL, size, duration, vid, and media
 * data as either a string or an MmsData object. @Keep keeps the class from being removed or
 * renamed by code shrinking, and Serializable lets it be written with Java serialization. Values
 * are set only through the constructors and read through getters.
 */
package com.dalveren.sz.mmsplayer.strategy.model;

import androidx.annotation.Keep;

import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

import java.io.Serializable;

@Keep
public class MMSPrefetchVideoModel implements Serializable {
    private int bizId;

    private final int sceneId;

    private int pageId = Integer.MIN_VALUE;

    private final String url;

    private long size;

    private long duration;

    private String mmsData;

    private MmsData mmsDataObj;

    private final String vid;

    /**
     * The only constructor that sets pageId; every other one leaves it at Integer.MIN_VALUE.
     */
    @Deprecated
    public MMSPrefetchVideoModel(int sceneId, int bizId, int pageId, String url, long size, long duration, String mmsData, String vid) {
        this.sceneId = sceneId;
        this.bizId = bizId;
        this.pageId = pageId;
        this.url = url;
        this.size = size;
        this.duration = duration;
        this.mmsData = mmsData;
        this.vid = vid;
    }

    public MMSPrefetchVideoModel(int sceneId, int bizId, String url, long size, long duration, String mmsData, String vid) {
        this.sceneId = sceneId;
        this.bizId = bizId;
        this.url = url;
        this.size = size;
        this.duration = duration;
        this.mmsData = mmsData;
        this.vid = vid;
    }

    /**
     * Leaves bizId, size and duration at 0 and mmsDataObj null.
     */
    public MMSPrefetchVideoModel(int sceneId, String url, String mmsData, String vid) {
        this.sceneId = sceneId;
        this.url = url;
        this.mmsData = mmsData;
        this.vid = vid;
    }

    /**
     * The only constructor that fills mmsDataObj, leaving mmsData null. When that object is
     * non-null, serializing this model requires MmsData to be serializable as well.
     */
    public MMSPrefetchVideoModel(int sceneId, String url, MmsData mmsData, String vid) {
        this.sceneId = sceneId;
        this.url = url;
        this.mmsDataObj = mmsData;
        this.vid = vid;

    }

    public int getBizId() {
        return bizId;
    }

    public long getDuration() {
        return duration;
    }

    public String getMmsData() {
        return mmsData;
    }

    public MmsData getMmsDataObj() {
        return mmsDataObj;
    }

    public int getPageId() {
        return pageId;
    }

    public int getSceneId() {
        return sceneId;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }
}

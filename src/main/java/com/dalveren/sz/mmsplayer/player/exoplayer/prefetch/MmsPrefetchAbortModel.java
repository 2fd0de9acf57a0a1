package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One entry of the list JS gives MmsPlayerPrefetchModule.abort: the prefetch to cancel, named as
 * it was started (scene, business id, url and MMS data; see MMSPrefetchVideoModel).
 */
@Keep
public class MmsPrefetchAbortModel implements Serializable {
    private int sceneId;

    private int bizId;

    private String url;

    private String mmsData;

    public int getSceneId() {
        return sceneId;
    }

    public int getBizId() {
        return bizId;
    }

    public String getUrl() {
        return url;
    }

    public String getMmsData() {
        return mmsData;
    }
}

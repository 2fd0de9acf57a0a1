/*
 * Immutable holder tying a URL to its video model and a scene and page id; the constructor stores
 * its arguments without checking the non-null annotations.
 */
package com.dalveren.sz.mmsplayer.strategy.config;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel;

public final class PrefetchVideoEntry {
    @NonNull
    public final String url;
    @NonNull
    public final MMSPrefetchVideoModel videoModel;
    public final int sceneId;
    public final int pageId;

    public PrefetchVideoEntry(@NonNull String url, @NonNull MMSPrefetchVideoModel videoModel, int sceneId, int pageId) {
        this.url = url;
        this.videoModel = videoModel;
        this.sceneId = sceneId;
        this.pageId = pageId;
    }
}

/*
 * Fixed description of one video to auto-play: its scene id, section-and-row position, source, vid
 * and MmsData. updateVideoList finds holders through indexPath and stores this object on the
 * matching holder. Those stored objects, plus any the caller supplies, make up the preload list.
 */
package com.dalveren.sz.mmsplayer.autoplay;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

public final class AutoPlayVideoInfo {

    public final int mSceneId;

    public final AutoPlayIndex indexPath;

    public final String mSource;

    public final MmsData mMmsData;

    public final String mVid;

    /**
     * vid comes before mmsData here, the reverse of the field order, so argument order must follow
     * this signature.
     */
    public AutoPlayVideoInfo(int sceneId, @NonNull AutoPlayIndex indexPath, String source, String vid, MmsData mmsData) {
        mSceneId = sceneId;
        this.indexPath = indexPath;
        mSource = source;
        mMmsData = mmsData;
        mVid = vid;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("MMSAutoPlayVideoInfo{");
        sb.append("mSceneId=").append(mSceneId);
        sb.append(", mIndexPath=").append(indexPath);
        sb.append(", mSource='").append(mSource).append('\'');
        sb.append(", mMmsData=").append(mMmsData);
        sb.append(", mVid='").append(mVid).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

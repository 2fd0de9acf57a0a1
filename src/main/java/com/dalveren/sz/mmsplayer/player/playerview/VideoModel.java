/*
 * Serializable description of a video to play: candidate URL results with the index in use, flags
 * for autoplay, mute, repeat and local playback, and a key id.
 */
package com.dalveren.sz.mmsplayer.player.playerview;

import androidx.annotation.Keep;

import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

import java.io.Serializable;
import java.util.List;

@Keep
public class VideoModel implements Serializable {

    public List<UrlResult> urlResults;

    public int currPlayUrlIndex;

    public boolean isAutoPlay;

    public boolean isMute;

    public boolean isRepeat;

    public boolean isLocal;

    public String keyId;

    @Override
    public String toString() {
        // Prints an empty string for a null list and leaves the boolean flags out.
        return "VideoModel{" +
                "urlResults=" + (urlResults == null ? "" : urlResults) +
                ", currPlayUrlIndex=" + currPlayUrlIndex +
                ", keyId='" + keyId + '\'' +
                '}';
    }
}

package com.dalveren.sz.mmsplayer.player.rn;

import android.util.Pair;

import com.dalveren.sz.mmsplayer.player.playerview.PlayerListener;
import com.dalveren.sz.mmsplayer.player.playerview.StringCallback;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

import java.util.ArrayList;

/**
 * Per-view player state. Integer.MAX_VALUE marks an int that has not been set, startTime -1 means
 * no start, and errorInfo ("", -1) means no error.
 */
public final class RnPlayerState {
    public String keyId;
    public boolean hasLoaded;
    public String taskKey;
    public String sourceUrl;
    public String desc;
    public int maxIndex = Integer.MAX_VALUE;
    public MmsData mmsData = null;
    public String lastUrl = null;
    public boolean isPrepared;
    public boolean isPlaying;
    public boolean isPaused;
    public int lastWidth = Integer.MAX_VALUE;
    public String lastKey = null;
    public int lastPosition;
    public int urlIndex;
    public int lastDuration;
    public int lastBitrate;
    public PlayerListener listener = null;
    public final ArrayList pendingListeners = new ArrayList();
    public final ArrayList pendingCallbacks = new ArrayList();
    public StringCallback viewAdapter = null;
    public long startTime;
    public Pair<String, Integer> errorInfo;
    public int lastStatus;

    public RnPlayerState() {
        this.lastPosition = Integer.MAX_VALUE;
        this.urlIndex = Integer.MAX_VALUE;
        this.lastDuration = Integer.MAX_VALUE;
        this.lastBitrate = Integer.MAX_VALUE;
        this.startTime = -1;
        this.errorInfo = new Pair<>("", -1);
        this.lastStatus = Integer.MAX_VALUE;
    }

    /**
     * The unset sentinel reads as index 0, so callers always get a usable index. A stored 2
     * returns 2, and MAX_VALUE returns 0.
     */
    public final int getUrlIndex() {
        int urlIndex2 = this.urlIndex;
        if (urlIndex2 == Integer.MAX_VALUE) {
            return 0;
        }
        return urlIndex2;
    }
}

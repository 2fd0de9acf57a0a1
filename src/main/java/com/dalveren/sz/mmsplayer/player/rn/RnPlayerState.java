/*
 * Holds one RN view's player settings as plain mutable fields with sentinel defaults. getUrlIndex
 * is its only logic and turns an unset url index into 0.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import android.util.Pair;

import com.dalveren.sz.mmsplayer.player.playerview.PlayerListener;
import com.dalveren.sz.mmsplayer.player.playerview.StringCallback;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

import java.util.ArrayList;

/**
 * Per-view player state. Integer.MAX_VALUE marks an int that has not been set, updateTime -1 means
 * no update time, and errorInfo ("", -1) means no error.
 */
public final class RnPlayerState {
    public String keyId;
    public boolean mute;
    public String taskKey;
    public String source;
    public String desc;
    public int maxIndex = Integer.MAX_VALUE;
    public MmsData mmsData = null;
    public String pageName = null;
    public boolean autoPlay;
    public boolean repeat;
    public boolean firstVideo;
    public int reactTag = Integer.MAX_VALUE;
    public String vid = null;
    public int format;
    public int urlIndex;
    public int flag;
    public int sceneId;
    public PlayerListener listener = null;
    public final ArrayList<PlayerListener> pendingListeners = new ArrayList<>();
    public final ArrayList<StringCallback> pendingCallbacks = new ArrayList<>();
    public StringCallback viewAdapter = null;
    public long updateTime;
    public Pair<String, Integer> errorInfo;
    public int bizId;
    public int pageId = Integer.MAX_VALUE;

    /**
     * All eight int fields start as Integer.MAX_VALUE, some set here and some in their
     * initializers. Strings, mmsData and the listener fields start null, and booleans start false.
     */
    public RnPlayerState() {
        this.format = Integer.MAX_VALUE;
        this.urlIndex = Integer.MAX_VALUE;
        this.flag = Integer.MAX_VALUE;
        this.sceneId = Integer.MAX_VALUE;
        this.updateTime = -1;
        this.errorInfo = new Pair<>("", -1);
        this.bizId = Integer.MAX_VALUE;
    }

    /**
     * Only the exact sentinel maps to 0. A fresh state returns 0, urlIndex 2 returns 2, and
     * negative values pass through unchanged.
     */
    public final int getUrlIndex() {
        int urlIndex2 = this.urlIndex;
        if (urlIndex2 == Integer.MAX_VALUE) {
            return 0;
        }
        return urlIndex2;
    }
}

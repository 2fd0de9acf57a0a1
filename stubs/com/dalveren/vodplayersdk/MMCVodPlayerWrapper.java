// Stand-in for the VOD player SDK's player (com.dalveren.vodplayersdk.MMCVodPlayerWrapper; the SDK,
// a whole player engine over the stream providers, is not in this tree): keeps what it is given
// (the report info, view, data source, listener, mute and decode choices) and its play state.
// No engine decodes here, so it never becomes ready, and its position and duration stay 0.
package com.dalveren.vodplayersdk;

import android.content.Context;
import android.view.View;

import com.dalveren.sz.player.api.StreamProvider;
import com.dalveren.vodplayerreport.VodCommonInfo;
import com.google.android.exoplayer2.upstream.DataSource;

public class MMCVodPlayerWrapper {

    /** Told of the player's events; every step is optional. */
    public interface ShopeePlayEventListener {
    }

    public final Context context;
    public final StreamProvider provider;
    public View playerView;
    public DataSource.Factory dataSourceFactory;
    public String url;
    public boolean useCache;
    public String cacheId;
    public ShopeePlayEventListener playEventListener;
    public boolean hardwareDecode;
    public boolean muted;
    public boolean playing;
    public int sceneId;
    public int bizId;
    public String reportExtra;
    public int reportType;
    public VodCommonInfo commonInfo;

    public MMCVodPlayerWrapper(Context context, StreamProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    public void setVodCommonInfo(int sceneId, int bizId, String extra, int type, VodCommonInfo info) {
        this.sceneId = sceneId;
        this.bizId = bizId;
        this.reportExtra = extra;
        this.reportType = type;
        this.commonInfo = info;
    }

    public void setPlayerView(View view) {
        this.playerView = view;
    }

    public void setDataSourceFactory(DataSource.Factory factory) {
        this.dataSourceFactory = factory;
    }

    public void setDataSource(String url, boolean useCache, String cacheId) {
        this.url = url;
        this.useCache = useCache;
        this.cacheId = cacheId;
    }

    public void setPlayEventListener(ShopeePlayEventListener listener) {
        this.playEventListener = listener;
    }

    public void removePlayEventListener() {
        this.playEventListener = null;
    }

    public void enableHardware(boolean enable) {
        this.hardwareDecode = enable;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public void prepare() {
    }

    public void play() {
        playing = true;
    }

    public void resume() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void reset() {
        playing = false;
        url = null;
        cacheId = null;
    }

    public void stop() {
        playing = false;
    }

    /** Seeks to a position in seconds; nothing plays, so there is nothing to move. */
    public void seekTo(float seconds) {
    }

    /** The play position in milliseconds. */
    public float getPosition() {
        return 0f;
    }

    /** The media's duration in milliseconds. */
    public float getDuration() {
        return 0f;
    }

    public boolean isReady() {
        return false;
    }
}

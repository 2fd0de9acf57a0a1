package com.dalveren.sz.mmsplayer.player.playerview.reporter.data;

/**
 * What a player knows about the stream it plays, read by the reporter: audio bitrate (a), video
 * bitrate (b), render fps (c), the video size and codec, the buffers and the download speed and
 * bandwidth bounds. The player keeps one instance and updates it in place.
 */
public final class BandwidthInfo {

    public volatile int a;
    public volatile int b;
    public volatile float c;
    public volatile int width;
    public volatile int height;
    public volatile String defn;
    public volatile String codec;
    public volatile float playbackSpeed;
    public volatile int startBuffer;
    public volatile int bufferTime;
    public volatile float speed;
    public volatile int bandwidthMin;
    public volatile int bandwidthMax;
    public volatile String locateInfo;

    public void update(int abitrate, int vbitrate, int width, int height, String defn) {
        this.a = abitrate;
        this.b = vbitrate;
        this.width = width;
        this.height = height;
        this.defn = defn;
    }

    public void setVideoInfo(int width, int height, int bitrate, float frameRate, String codec) {
        this.width = width;
        this.height = height;
        this.b = bitrate;
        this.c = frameRate;
        this.codec = codec;
    }

    public void reset() {
        a = 0;
        b = 0;
        c = 0f;
        width = 0;
        height = 0;
        defn = null;
        codec = null;
        playbackSpeed = 0f;
        startBuffer = 0;
        bufferTime = 0;
        speed = 0f;
        bandwidthMin = 0;
        bandwidthMax = 0;
        locateInfo = null;
    }

    public void clear() {
        reset();
    }
}

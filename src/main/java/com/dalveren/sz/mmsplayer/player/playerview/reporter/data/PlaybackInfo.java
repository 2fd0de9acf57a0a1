package com.dalveren.sz.mmsplayer.player.playerview.reporter.data;

/** The format of the track being played, as the player decoded it. */
public final class PlaybackInfo {

    public final String codec;
    public final String mimeType;
    public final int width;
    public final int height;
    public final float fps;

    public PlaybackInfo(String codec, String mimeType, int width, int height, float fps) {
        this.codec = codec;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    @Override
    public String toString() {
        return "PlaybackInfo{codec=" + codec + ", mimeType=" + mimeType + ", width=" + width
                + ", height=" + height + ", fps=" + fps + "}";
    }
}

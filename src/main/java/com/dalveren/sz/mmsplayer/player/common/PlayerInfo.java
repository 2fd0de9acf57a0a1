package com.dalveren.sz.mmsplayer.player.common;

/**
 * What a player is configured with for one video: the chosen URL and its stream properties, and
 * the session they are played in. A new session id is drawn for every prepare.
 */
public final class PlayerInfo {

    public String vid;
    public String url;
    public int urlIndex;
    public String defn;
    public String format;
    public String codecName;
    public int width;
    public int height;
    public float fps;
    public int duration;
    public int bitrate;
    public int abitrate;
    public String traceId;
    public String sessionId;
    public int state;
}

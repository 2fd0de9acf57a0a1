package com.dalveren.sz.mmsplayer.player.playerview.reporter.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The video context of one play attempt. It goes out as "vod_common" with the player's tracking
 * events (Gson serializes the fields under the names below), and its traceId ties those events
 * together.
 */
public final class VodCommon implements Serializable {

    @SerializedName("trace_id")
    public String traceId;
    @SerializedName("download_trace_id")
    public String downloadTraceId;
    @SerializedName("vid")
    public String vid;
    @SerializedName("url")
    public String url;
    @SerializedName("url_index")
    public int urlIndex;
    @SerializedName("defn")
    public String defn;
    @SerializedName("format")
    public String format;
    @SerializedName("protocol")
    public String protocol;
    @SerializedName("transport")
    public String transport;
    @SerializedName("codec")
    public String codec;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("fps")
    public float fps;
    @SerializedName("render_fps")
    public float renderFps;
    @SerializedName("decode_fps")
    public float decodeFps;
    @SerializedName("decode_method")
    public int decodeMethod;
    @SerializedName("duration")
    public int duration;
    @SerializedName("size")
    public int size;
    @SerializedName("vbitrate")
    public int vbitrate;
    @SerializedName("abitrate")
    public int abitrate;
    @SerializedName("bandwidth_window")
    public int bandwidthWindow;
    @SerializedName("media_type")
    public int mediaType;
    @SerializedName("is_first_video")
    public boolean isFirstVideo;
    @SerializedName("mmsplayer_version")
    public String mmsplayerVersion;
    @SerializedName("cdn_server_ip")
    public String cdnServerIp;
    @SerializedName("spcdn_labels")
    public String spcdnLabels;
    @SerializedName("redirect_count")
    public int redirectCount;
    @SerializedName("via_type")
    public int viaType;
    @SerializedName("prefetch_info")
    public String prefetchInfo;
    @SerializedName("player_addition_info")
    public String playerAdditionInfo;
    @SerializedName("view_tree_page_name")
    public String viewTreePageName;
}

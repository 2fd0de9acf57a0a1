package com.dalveren.sz.mmsplayer.player.playerview.reporter.data;

import com.google.gson.annotations.SerializedName;

/**
 * The times of the steps before a first frame, sent as "timestamp_list" with the preload event.
 * -1 marks a step that has not happened.
 */
public final class FirstFrameEventTimestamp {

    @SerializedName("action_play_time")
    public long actionPlayTime = -1L;
    @SerializedName("setup_mmsdata_time")
    public long setupMmsdataTime = -1L;
    @SerializedName("setup_url_time")
    public long setupUrlTime = -1L;
}

/*
 * Holds one pusher quality preset: resolution, bitrate bounds and pin, GOP, audio sample rate and
 * two flags. It extends JsonBean and is Serializable, and @Keep stops code shrinking from removing
 * the class or its members. The accessors follow the snake_case field names and store values
 * without any checks.
 */
package com.dalveren.szconfigurationcenter.network.model;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.JsonBean;

import java.io.Serializable;

@Keep
public class SSZQualityConfig extends JsonBean implements Serializable {
    private String title;
    private int video_resolution;
    /**
     * The min, max and pin bitrates are set independently, and nothing here enforces min ≤ pin ≤
     * max.
     */
    private int video_bitrate_min;
    private int video_bitrate_max;
    private int video_bitrate_pin;
    private int video_encode_gop;
    private int audio_sample_rate;
    /**
     * The getter for this field is named isIs_recommended, because the is prefix is added to a
     * name that already starts with is.
     */
    private boolean is_recommended;
    /**
     * auto_adjust_strategy and enable_auto_bitrate are separate fields, and neither setter changes
     * the other.
     */
    private int auto_adjust_strategy;
    private boolean enable_auto_bitrate;
    /**
     * Defaults to 0 until setQuality_level_id runs, like the other int fields.
     */
    private int quality_level_id;

    public int getAudio_sample_rate() {
        return audio_sample_rate;
    }

    public int getAuto_adjust_strategy() {
        return auto_adjust_strategy;
    }

    public int getQuality_level_id() {
        return quality_level_id;
    }

    public String getTitle() {
        return title;
    }

    public int getVideo_bitrate_max() {
        return video_bitrate_max;
    }

    public int getVideo_bitrate_min() {
        return video_bitrate_min;
    }

    public int getVideo_bitrate_pin() {
        return video_bitrate_pin;
    }

    public int getVideo_encode_gop() {
        return video_encode_gop;
    }

    public int getVideo_resolution() {
        return video_resolution;
    }

    public boolean isEnable_auto_bitrate() {
        return enable_auto_bitrate;
    }

    /**
     * Returns false when the field was never set.
     */
    public boolean isIs_recommended() {
        return is_recommended;
    }

    public void setAudio_sample_rate(int audio_sample_rate) {
        this.audio_sample_rate = audio_sample_rate;
    }

    public void setAuto_adjust_strategy(int auto_adjust_strategy) {
        this.auto_adjust_strategy = auto_adjust_strategy;
    }

    public void setEnable_auto_bitrate(boolean enable_auto_bitrate) {
        this.enable_auto_bitrate = enable_auto_bitrate;
    }

    /**
     * Stores the flag as given; nothing here compares it against other presets.
     */
    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    public void setQuality_level_id(int quality_level_id) {
        this.quality_level_id = quality_level_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_bitrate_max(int video_bitrate_max) {
        this.video_bitrate_max = video_bitrate_max;
    }

    public void setVideo_bitrate_min(int video_bitrate_min) {
        this.video_bitrate_min = video_bitrate_min;
    }

    public void setVideo_bitrate_pin(int video_bitrate_pin) {
        this.video_bitrate_pin = video_bitrate_pin;
    }

    public void setVideo_encode_gop(int video_encode_gop) {
        this.video_encode_gop = video_encode_gop;
    }

    public void setVideo_resolution(int video_resolution) {
        this.video_resolution = video_resolution;
    }
}

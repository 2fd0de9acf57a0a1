/*
 * Maps the "data" object of the mmsplayer cloud config onto fields through their SerializedName
 * keys, for Gson to fill in. Nested objects hold the cache size limits and the playback control
 * config. Three getters read arrays from the playback control config and return null when it is
 * absent. The toString output is what CloudConfigLoader writes to its log after each load.
 */
package com.dalveren.sz.mmsplayer.config.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalveren.sz.mmsplayer.autoplay.model.AutoPlayControlModel;
import com.dalveren.sz.mmsplayer.autoplay.model.CheckConfig;
import com.dalveren.sz.mmsplayer.autoplay.model.PlayBackControlConfigModel;
import com.dalveren.sz.mmsplayer.autoplay.model.RestrictConfig;

import java.io.Serializable;

@Keep
public class MmsPlayerConfigModel implements Serializable {

    @SerializedName("play_non_block_on_cache")
    public boolean playNonBlockOnCacheToggle;

    @SerializedName("enable_livelog")
    public boolean enableLiveLogToggle;

    @SerializedName("cache_size_limit")
    public CacheSizeConfigModel cacheSizeLimit;

    @SerializedName("valid_cache_size")
    public int validCacheSize = 51200;

    /**
     * Held as an int rather than a boolean, as are disableSoftDecode and isUseSurfaceView, so the
     * JSON must give a number.
     */
    @SerializedName("toggle_for_mmsplayer")
    public int toggleForMmsPlayer;

    @SerializedName("should_close_old_track")
    public boolean closeOldReportToggle;

    @SerializedName("disable_soft_decode")
    public int disableSoftDecode;

    /**
     * When true, CloudConfigLoader turns on network report logging after a load.
     */
    @SerializedName("open_mms_net_track")
    public boolean openMmsNetTrack;

    @SerializedName("should_track_single_url_event")
    public boolean shouldTrackSingleUrlEvent;

    @SerializedName("toggle_use_simplify_view")
    public boolean toggleUseSimplifyView;

    @SerializedName("toggle_view_set_tag")
    public boolean toggleViewSetTag;

    @SerializedName("toggle_use_surface_view")
    public int isUseSurfaceView;

    /**
     * Read through CloudConfigLoader.isRestrictAndCheckEnabled.
     */
    @SerializedName("use_restrict_and_check")
    public boolean isUseRestrictAndCheck;

    @SerializedName("playback_control_config")
    public PlayBackControlConfigModel playBackControlConfigModel;

    /**
     * This getter and the two below return null when playback_control_config was missing, so
     * callers must null-check the result before using the array.
     */
    public AutoPlayControlModel[] getAutoPlayControlModels() {
        return playBackControlConfigModel != null ? playBackControlConfigModel.getAutoPlayControlModels() : null;
    }

    public CheckConfig[] getCheckConfigs() {
        return playBackControlConfigModel != null ? playBackControlConfigModel.getCheckConfigs() : null;
    }

    public RestrictConfig[] getRestrictConfigs() {
        return playBackControlConfigModel != null ? playBackControlConfigModel.getRestrictConfigs() : null;
    }

    /**
     * Filled from the cache_size_limit object; stays null when that key is missing.
     */
    @Keep
    public class CacheSizeConfigModel implements Serializable {

        @SerializedName("cache_size")
        public int maxCacheSize;

        @SerializedName("fragment_size")
        public int maxFragmentSize;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("CacheSizeConfigModel{");
            sb.append("maxCacheSize=").append(maxCacheSize);
            sb.append(", maxFragmentSize=").append(maxFragmentSize);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Nested models print through their own toString, so a missing one shows as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MmsPlayerConfigModel{");
        sb.append("playNonBlockOnCacheToggle=").append(playNonBlockOnCacheToggle);
        sb.append(", enableLiveLogToggle=").append(enableLiveLogToggle);
        sb.append(", cacheSizeLimit=").append(cacheSizeLimit);
        sb.append(", validCacheSize=").append(validCacheSize);
        sb.append(", toggleForMmsPlayer=").append(toggleForMmsPlayer);
        sb.append(", closeOldReportToggle=").append(closeOldReportToggle);
        sb.append(", disableSoftDecode=").append(disableSoftDecode);
        sb.append(", openMmsNetTrack=").append(openMmsNetTrack);
        sb.append(", shouldTrackSingleUrlEvent=").append(shouldTrackSingleUrlEvent);
        sb.append(", toggleUseSimplifyView=").append(toggleUseSimplifyView);
        sb.append(", toggleViewSetTag=").append(toggleViewSetTag);
        sb.append(", isUseSurfaceView=").append(isUseSurfaceView);
        sb.append(", isUseRestrictAndCheck=").append(isUseRestrictAndCheck);
        sb.append(", playBackControlConfigModel=").append(playBackControlConfigModel);
        sb.append('}');
        return sb.toString();
    }

}

/*
 * Top-level Gson-bound playback config that groups the player pool settings with arrays of
 * autoplay, restrict and check configs. Unlike those classes, these fields have no initializers,
 * so keys missing from the JSON leave them null and callers of the getters must handle null. The
 * nested pool classes expose no getters, so their values can only be seen through toString.
 */
package com.dalveren.sz.mmsplayer.autoplay.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

@Keep
public class PlayBackControlConfigModel implements Serializable {
    @SerializedName("player_pool_config")
    private PlayerPoolConfigModel playerPoolConfig;
    @SerializedName("autoplay_control")
    private AutoPlayControlModel[] autoPlayControlModels;
    @SerializedName("restrict_config")
    private RestrictConfig[] restrictConfigs;
    @SerializedName("check_config")
    private CheckConfig[] checkConfigs;

    @Override
    public String toString() {
        // Arrays.toString prints null for an absent array instead of throwing.
        return "PlayBackControlConfigModel{" +
                "playerPoolConfig=" + playerPoolConfig +
                ", autoPlayControlModels=" + Arrays.toString(autoPlayControlModels) +
                ", restrictConfigs=" + Arrays.toString(restrictConfigs) +
                ", checkConfigs=" + Arrays.toString(checkConfigs) +
                '}';
    }

    public AutoPlayControlModel[] getAutoPlayControlModels() {
        return this.autoPlayControlModels;
    }

    public CheckConfig[] getCheckConfigs() {
        return this.checkConfigs;
    }

    public PlayerPoolConfigModel getPlayerPoolConfig() {
        return this.playerPoolConfig;
    }

    public RestrictConfig[] getRestrictConfigs() {
        return this.restrictConfigs;
    }

    /**
     * Per-scene player counts inside the pool config; with no initializers, missing keys give 0
     * for the counts and null for sceneIds.
     */
    public static final class BizPlayerCountConfigModel implements Serializable {
        @SerializedName("biz_player_count")
        private int bizPlayerCount;
        @SerializedName("biz_prepare_player_count")
        private int bizPreparePlayerCount;
        @SerializedName("scene_ids")
        private int[] sceneIds;

        @Override
        public final String toString() {
            return "BizPlayerCountConfigModel{" + "sceneIds=" + Arrays.toString(this.sceneIds) + ", bizPlayerCount=" + this.bizPlayerCount + ", bizPreparePlayerCount=" + this.bizPreparePlayerCount + '}';
        }
    }

    /**
     * Overall player count plus the per-scene entries, read from the player_pool_config key.
     */
    public static final class PlayerPoolConfigModel implements Serializable {
        @SerializedName("player_count")
        private int playerCount;
        @SerializedName("biz_player_count_config")
        private BizPlayerCountConfigModel[] bizPlayerCountConfigs;

        @Override
        public final String toString() {
            return "PlayerPoolConfigModel{" + "playerCount=" + this.playerCount + ", bizPlayerCountConfigs=" + Arrays.toString(this.bizPlayerCountConfigs) + '}';
        }
    }
}

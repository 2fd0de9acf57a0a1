/*
 * Gson-bound per-scene restriction flags for autoplay, prepare and play, each defaulting to false,
 * with scene ids defaulting to a one-element array holding 0; the class only holds and prints
 * them.
 */
package com.dalveren.sz.mmsplayer.autoplay.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

@Keep
public class RestrictConfig implements Serializable {
    /**
     * The getter returns this array itself, so writes by a caller change the config.
     */
    @SerializedName("scene_ids")
    private int[] sceneIds = new int[] {0};
    /**
     * Missing keys keep these false defaults, so only a JSON true turns a restriction on.
     */
    @SerializedName("forbidden_autoplay")
    private boolean forbiddenAutoPlay = false;
    @SerializedName("forbidden_prepare")
    private boolean forbiddenPrepare = false;
    @SerializedName("forbidden_play")
    private boolean forbiddenPlay = false;

    @Override
    public String toString() {
        return "RestrictConfig{" +
                "sceneIds=" + Arrays.toString(sceneIds) +
                ", forbiddenAutoPlay=" + forbiddenAutoPlay +
                ", forbiddenPrepare=" + forbiddenPrepare +
                ", forbiddenPlay=" + forbiddenPlay +
                '}';
    }

    public int[] getSceneIds() {
        return this.sceneIds;
    }

    public boolean isForbiddenAutoPlay() {
        return this.forbiddenAutoPlay;
    }

    public boolean isForbiddenPlay() {
        return this.forbiddenPlay;
    }

    public boolean isForbiddenPrepare() {
        return this.forbiddenPrepare;
    }
}

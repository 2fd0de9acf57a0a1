/*
 * Gson-bound autoplay settings that AutoPlayControlStrategy reads for its play, prepare and repeat
 * limits. The field initializers give the defaults, which stay in place for keys missing from the
 * JSON, and @Keep keeps the fields available to reflection after shrinking.
 */
package com.dalveren.sz.mmsplayer.autoplay.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

@Keep
public class AutoPlayControlModel implements Serializable {
    /**
     * A shared instance holding only the initializer defaults; the field is not final, so it can
     * be reassigned.
     */
    public static AutoPlayControlModel DEFAULT = new AutoPlayControlModel();
    @SerializedName("scene_ids")
    private int[] sceneIds = new int[] {
            12501,
            12401
    };
    @SerializedName("need_auto_preload")
    private boolean needAutoPreload = false;
    @SerializedName("preload_count")
    private int preloadCount = 5;
    @SerializedName("prepare_count")
    private int prepareCount = 2;
    /**
     * AutoPlayControlStrategy lowers this to the player pool size when it is larger.
     */
    @SerializedName("concurrent_play_count")
    private int concurrentPlayCount = 2;
    /**
     * Zero or a negative value makes AutoPlayControlStrategy set no repeat cap at all.
     */
    @SerializedName("repeat_times")
    private int repeatTime = 2;
    @SerializedName("should_auto_suspend")
    private boolean shouldAutoSuspend = true;
    @SerializedName("scenes")
    private boolean scenes;

    @Override
    public String toString() {
        return "AutoPlayControlModel{" +
                "sceneIds=" + Arrays.toString(sceneIds) +
                ", needAutoPreload=" + needAutoPreload +
                ", preloadCount=" + preloadCount +
                ", prepareCount=" + prepareCount +
                ", concurrentPlayCount=" + concurrentPlayCount +
                ", repeatTime=" + repeatTime +
                ", shouldAutoSuspend=" + shouldAutoSuspend +
                ", scenes=" + scenes +
                '}';
    }

    public int getConcurrentPlayCount() {
        return this.concurrentPlayCount;
    }

    public int getPreloadCount() {
        return this.preloadCount;
    }

    public int getPrepareCount() {
        return this.prepareCount;
    }

    public int getRepeatTime() {
        return this.repeatTime;
    }

    /**
     * Returns the backing array itself, so writes by a caller change this model.
     */
    public int[] getSceneIds() {
        return this.sceneIds;
    }

    public boolean isNeedAutoPreload() {
        return this.needAutoPreload;
    }

    public boolean isScenes() {
        return this.scenes;
    }

    public boolean isShouldAutoSuspend() {
        return this.shouldAutoSuspend;
    }
}

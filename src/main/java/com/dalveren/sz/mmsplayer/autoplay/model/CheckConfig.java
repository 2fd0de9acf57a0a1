/*
 * Gson-bound check settings: scene ids, page names, field lists for mmsdata and three forbid
 * flags, each with an initializer default that stays in place for missing JSON keys. The class
 * only holds and prints these values.
 */
package com.dalveren.sz.mmsplayer.autoplay.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

@Keep
public class CheckConfig implements Serializable {
    @SerializedName("scene_ids")
    private int[] sceneIds = new int[] {0};
    /**
     * All three forbid flags default to false, so a check only turns on when the JSON sets it to
     * true.
     */
    @SerializedName("forbidden_sceneid_overflow")
    private boolean forbiddenSceneIdOverflow = false;
    /**
     * The string arrays default to empty rather than null, so a config without these keys yields
     * empty arrays from the getters.
     */
    @SerializedName("view_tree_page_names")
    private String[] viewTreePageNames = new String[] {};
    @SerializedName("forbidden_invalid_sceneid")
    private boolean forbiddenInvalidSceneId = false;
    @SerializedName("fields_need_check_in_mmsdata")
    private String[] fieldsNeedCheckInMMSData = new String[] {};
    @SerializedName("fields_need_check_in_mmsdata_format")
    private String[] fieldsNeedCheckInMMSDataFormat = new String[] {};
    @SerializedName("forbidden_invalid_mmsdata")
    private boolean forbiddenInvalidMMSData = false;

    @Override
    public String toString() {
        return "CheckConfig{" +
                "sceneIds=" + Arrays.toString(sceneIds) +
                ", forbiddenSceneIdOverflow=" + forbiddenSceneIdOverflow +
                ", viewTreePageNames=" + Arrays.toString(viewTreePageNames) +
                ", forbiddenInvalidSceneId=" + forbiddenInvalidSceneId +
                ", fieldsNeedCheckInMMSData=" + Arrays.toString(fieldsNeedCheckInMMSData) +
                ", fieldsNeedCheckInMMSDataFormat=" + Arrays.toString(fieldsNeedCheckInMMSDataFormat) +
                ", forbiddenInvalidMMSData=" + forbiddenInvalidMMSData +
                '}';
    }

    /**
     * These getters hand out the backing arrays, so a caller's writes change the config.
     */
    public String[] getFieldsNeedCheckInMMSData() {
        return this.fieldsNeedCheckInMMSData;
    }

    public String[] getFieldsNeedCheckInMMSDataFormat() {
        return this.fieldsNeedCheckInMMSDataFormat;
    }

    public int[] getSceneIds() {
        return this.sceneIds;
    }

    public String[] getViewTreePageNames() {
        return this.viewTreePageNames;
    }

    public boolean isForbiddenInvalidMMSData() {
        return this.forbiddenInvalidMMSData;
    }

    public boolean isForbiddenInvalidSceneId() {
        return this.forbiddenInvalidSceneId;
    }

    public boolean isForbiddenSceneIdOverflow() {
        return this.forbiddenSceneIdOverflow;
    }
}

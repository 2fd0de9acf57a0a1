/*
 * Wraps a list of AppInfo entries that Gson maps to the key app_info.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AppList {

    @SerializedName("app_info")
    public List<AppInfo> appInfoList;

    public AppList() {
    }
}

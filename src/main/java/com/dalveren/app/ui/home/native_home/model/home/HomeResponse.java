/*
 * Gson-mapped home response carrying the raw "popup_config" array and the "refresh" flag.
 */
package com.dalveren.app.ui.home.native_home.model.home;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonArray;

public final class HomeResponse {
    @SerializedName("popup_config")
    public JsonArray popupConfig;
    @SerializedName("refresh")
    public boolean refresh;
}

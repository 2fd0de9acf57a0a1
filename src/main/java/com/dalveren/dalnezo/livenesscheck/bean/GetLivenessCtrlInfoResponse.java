/*
 * Holds a parsed JSON reply with control info and a popup flag. Gson fills both fields by
 * reflection from the ctrl_info and show_popup keys, and callers can only read them. A missing key
 * leaves ctrlInfo null and showPopup false.
 */
package com.dalveren.dalnezo.livenesscheck.bean;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class GetLivenessCtrlInfoResponse {
    @SerializedName("ctrl_info")
    private LivenessCtrlInfo ctrlInfo;
    @SerializedName("show_popup")
    private boolean showPopup;

    @NotNull
    @Override
    public String toString() {
        return "GetLivenessCtrlInfoResponse{" +
                "ctrlInfo = " + ctrlInfo +
                ", showPopup = " + showPopup +
                '}';
    }

    public LivenessCtrlInfo getCtrlInfo() {
        return ctrlInfo;
    }

    public boolean isShowPopup() {
        return showPopup;
    }
}

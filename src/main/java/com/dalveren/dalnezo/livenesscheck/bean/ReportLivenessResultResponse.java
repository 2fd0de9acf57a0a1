/*
 * Same shape as the control-info reply: Gson fills ctrlInfo and showPopup from ctrl_info and
 * show_popup, leaving them null and false when a key is absent, and only getters expose them.
 */
package com.dalveren.dalnezo.livenesscheck.bean;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class ReportLivenessResultResponse {

    @SerializedName("ctrl_info")
    private LivenessCtrlInfo ctrlInfo;
    @SerializedName("show_popup")
    private boolean showPopup;

    @NotNull
    @Override
    public String toString() {
        return "ReportLivenessResultResponse{" +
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

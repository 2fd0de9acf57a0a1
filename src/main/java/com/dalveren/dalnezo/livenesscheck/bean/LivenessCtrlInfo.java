/*
 * Holds the control-info object that both response classes embed under ctrl_info. Gson sets title,
 * content and leftSeconds by reflection from the title, content and left_seconds keys. An absent
 * key leaves its string null, or leftSeconds at 0.
 */
package com.dalveren.dalnezo.livenesscheck.bean;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class LivenessCtrlInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("left_seconds")
    private int leftSeconds;

    @NotNull
    @Override
    public String toString() {
        return "LivenessCtrlInfo{" +
                "title = " + title +
                ", content = " + content +
                ", leftSeconds = " + leftSeconds +
                '}';
    }

    public String getContent() {
        return content;
    }

    public int getLeftSeconds() {
        return leftSeconds;
    }

    public String getTitle() {
        return title;
    }
}

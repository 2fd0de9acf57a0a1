/*
 * Holds the fields of one prefetch report and serialises them to JSON with Gson, using the names
 * given in each SerializedName annotation. All fields are reference types and start as null, and
 * Gson by default leaves null fields out, so toJson emits only what a caller has set. The class
 * declares no getters, so toJson is the only way the data leaves the object.
 */
package com.dalveren.sz.mmsplayer.strategy.rn;

import com.google.gson.Gson;

public final class PrefetchReportModel {

    @com.google.gson.annotations.SerializedName("taskKey")
    private String taskKey;

    @com.google.gson.annotations.SerializedName("taskType")
    private Integer taskType;

    @com.google.gson.annotations.SerializedName("vid")
    private String vid;

    @com.google.gson.annotations.SerializedName("sceneId")
    private Integer sceneId;

    @com.google.gson.annotations.SerializedName("pageId")
    private Integer pageId;

    @com.google.gson.annotations.SerializedName("oldTaskType")
    private Integer oldTaskType;

    @com.google.gson.annotations.SerializedName("newTaskType")
    private Integer newTaskType;

    @com.google.gson.annotations.SerializedName("errorCode")
    private Integer errorCode;

    @com.google.gson.annotations.SerializedName("errorMessage")
    private String errorMessage;

    @com.google.gson.annotations.SerializedName("loadSize")
    private Long loadSize;

    @com.google.gson.annotations.SerializedName("totalSize")
    private Long totalSize;

    @com.google.gson.annotations.SerializedName("duration")
    private Long duration;

    public final void setDuration(Long param) {
        duration = param;
    }

    public final void setErrorCode(int param) {
        errorCode = param;
    }

    public final void setErrorMessage(String param) {
        errorMessage = param;
    }

    public final void setLoadSize(Long param) {
        loadSize = param;
    }

    public final void setNewTaskType(int param) {
        newTaskType = param;
    }

    public final void setOldTaskType(int param) {
        oldTaskType = param;
    }

    public final void setPageId(int param) {
        pageId = param;
    }

    public final void setSceneId(int param) {
        sceneId = param;
    }

    public final void setTaskKey(String param) {
        taskKey = param;
    }

    public final void setTaskType(Integer param) {
        // Unlike the other id and type setters, this one takes a boxed Integer, so passing null
        // removes taskType from the JSON again.
        taskType = param;
    }

    public final void setTotalSize(Long param) {
        totalSize = param;
    }

    public final void setVid(String param) {
        vid = param;
    }

    public final String toJson() {
        // A fresh Gson with default settings is built on each call, so null fields are omitted and
        // no serializer state is shared between calls.
        return new Gson().toJson(this);
    }
}

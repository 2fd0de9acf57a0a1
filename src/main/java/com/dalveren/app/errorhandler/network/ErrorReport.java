/*
 * Holds one error report as flat public fields that Gson writes under the key given in each
 * SerializedName annotation. Callers fill an ErrorReportData and pass it to the constructor, which
 * copies every field across one by one. The no-argument constructor can't produce an instance
 * because it throws.
 */
package com.dalveren.app.errorhandler.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ErrorReport {
    /**
     * Each field is copied by assignment, so the report and the data object share the same
     * documentIdList instance, and later changes to that list show in both. A null reportData
     * throws NullPointerException on the first read.
     */
    public ErrorReport(ErrorReportData reportData) {
        userId = reportData.userId;
        deviceId = reportData.deviceId;
        sessionId = reportData.sessionId;
        appVersion = reportData.appVersion;
        region = reportData.region;
        deviceType = reportData.deviceType;
        currentTime = reportData.currentTime;
        is32Bit = reportData.is32Bit;
        osType = reportData.osType;
        availableMemory = reportData.availableMemory;
        errorCase = reportData.errorCase;
        subCategory = reportData.subCategory;
        brokenPageId = reportData.brokenPageId;
        feedbackId = reportData.feedbackId;
        issueType = reportData.issueType;
        issueFeature = reportData.issueFeature;
        description = reportData.description;
        documentIdList = reportData.documentIdList;
    }

    /**
     * throw null raises NullPointerException, so every call to this constructor fails.
     */
    public ErrorReport() {
        throw null;
    }

    /**
     * Mutable holder with the same field names and types as the report. Fields left unset keep
     * Java defaults (0, false or null) and are copied as such.
     */
    public static final class ErrorReportData {
        public long userId;
        public String deviceId;
        public String sessionId;
        public String appVersion;
        public String region;
        public String deviceType;
        public long currentTime;
        public boolean is32Bit;
        public int osType;
        public long availableMemory;
        public String errorCase;
        public String subCategory;
        public String brokenPageId;
        public String feedbackId;
        public String issueType;
        public String issueFeature;
        public String description;
        public List<Long> documentIdList;
    }

    /**
     * Each annotation value equals its field name, so renaming a field leaves the JSON key
     * unchanged as long as the annotation stays.
     */
    @SerializedName("userId")
    public long userId;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("region")
    public String region;
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("currentTime")
    public long currentTime;
    @SerializedName("is32Bit")
    public boolean is32Bit;
    @SerializedName("osType")
    public int osType;
    @SerializedName("availableMemory")
    public long availableMemory;
    // error case
    @SerializedName("errorCase")
    public String errorCase;
    @SerializedName("subCategory")
    public String subCategory;
    @SerializedName("brokenPageId")
    public String brokenPageId;
    @SerializedName("feedbackId")
    public String feedbackId;
    @SerializedName("issueType")
    public String issueType;
    @SerializedName("issueFeature")
    public String issueFeature;
    @SerializedName("description")
    public String description;
    @SerializedName("documentIdList")
    public List<Long> documentIdList;
}

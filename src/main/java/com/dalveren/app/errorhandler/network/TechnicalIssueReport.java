package com.dalveren.app.errorhandler.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The technical issue report the issue-report screen posts as JSON to the feedback hub: the
 * error's device and page details with the user's feedback and the uploaded attachments' ids.
 */
public final class TechnicalIssueReport {
    @SerializedName("data")
    public final ReportData data;

    public TechnicalIssueReport(ReportData data) {
        this.data = data;
    }

    public static final class ReportData {
        @SerializedName("timestamp")
        public long timestamp;
        @SerializedName("osVersion")
        public String osVersion;
        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("memoryTotal")
        public long memoryTotal;
        @SerializedName("memoryInUse")
        public long memoryInUse;
        @SerializedName("appId")
        public String appId;
        @SerializedName("lang")
        public String lang;
        @SerializedName("breadcrumb")
        public String breadcrumb;
        @SerializedName("appName")
        public String appName;
        @SerializedName("reportTime")
        public long reportTime;
        @SerializedName("fromSource")
        public String fromSource;
        @SerializedName("page")
        public String page;
        @SerializedName("fgApp")
        public String fgApp;
        @SerializedName("feedbackId")
        public String feedbackId;
        @SerializedName("typeOfIssue")
        public String typeOfIssue;
        @SerializedName("featureIssue")
        public String featureIssue;
        @SerializedName("feedbackText")
        public String feedbackText;
        @SerializedName("attachmentIds")
        public List<Long> attachmentIds;
    }
}

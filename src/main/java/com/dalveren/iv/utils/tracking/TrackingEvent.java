/*
 * The base tracking record for ErrorEvent, FlowEvent and MetricEvent, holding the session, user,
 * SDK, app and device fields that Gson writes under the SerializedName keys. Every field starts
 * null and is set only through its setter; platform can only be set to "android".
 */
package com.dalveren.iv.utils.tracking;

import com.google.gson.annotations.SerializedName;
import com.dalveren.monitor.network.model.BaseRecord;

public class TrackingEvent extends BaseRecord {
    /**
     * The JSON key comes from SerializedName, not from the Java field name, so renaming a field
     * leaves the output unchanged, while editing the annotation changes it.
     */
    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("product_line")
    private String productLine;

    @SerializedName("sdk_name")
    private String sdkName;
    @SerializedName("sdk_version")
    private String sdkVersion;

    // Device info
    @SerializedName("app_name")
    private String appName;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("device_model")
    private String deviceModel;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("platform")
    private String platform;


    public TrackingEvent() {
    }


    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    public final void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * The timestamp is stored as a string, so the caller picks its format before setting it.
     */
    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Until this is called, platform stays null.
     */
    public final void setPlatformAndroid() {
        this.platform = "android";
    }

    /**
     * Because the method is final, ErrorEvent, FlowEvent and MetricEvent all report the same
     * record type, 7, to BaseRecord users.
     */
    @Override
    public final int getType() {
        return 7;
    }
}

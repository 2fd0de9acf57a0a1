package com.dalveren.datapoint.model;

import com.google.gson.annotations.SerializedName;
import com.dalveren.datapoint.model.detail.AppList;
import com.dalveren.datapoint.model.detail.ClipBoard;
import com.dalveren.datapoint.model.detail.Comms;
import com.dalveren.datapoint.model.detail.DeviceProfile;
import com.dalveren.datapoint.model.detail.DeviceStatus;
import com.dalveren.datapoint.model.detail.EnvironmentInfo;
import com.dalveren.datapoint.model.detail.LocationInfo2;
import com.dalveren.datapoint.model.detail.NotificationSettings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @exclude
 */
public final class DataPointEvent {
    /**
     * The JSON keys name frequencies, while the Java types describe content. Keep the annotation
     * names stable, because they form the wire format.
     */
    @SerializedName(value = "low_frequency")
    private DeviceProfile lowFrequency;
    @SerializedName(value = "middle_frequency")
    private EnvironmentInfo middleFrequency;
    @SerializedName(value = "installed_app")
    private AppList installedApp;
    @SerializedName(value = "permission_status")
    private PermissionStatusInfo permissionStatus;
    /**
     * No setter exists for this field. clearComms can only reset it to null.
     */
    @SerializedName(value = "comms")
    private Comms comms;
    /**
     * Boxed Long. Under Gson's default settings a null value leaves the key out, whereas the
     * primitives eventTimestamp and appId are always written, as 0 when unset.
     */
    @SerializedName(value = "userid")
    private Long userId;
    @SerializedName(value = "deviceid")
    private String deviceId;
    @SerializedName(value = "task_id")
    private String taskId;
    @SerializedName(value = "trigger_source")
    private String triggerSource;
    @SerializedName(value = "device_fingerprint")
    private String deviceFingerprint;
    @SerializedName(value = "advertisement_id")
    private String advertisementId;
    @SerializedName(value = "platform")
    private String platform;
    @SerializedName(value = "app_version")
    private String appVersion;
    @SerializedName(value = "event_timestamp")
    private long eventTimestamp;
    @SerializedName(value = "app_id")
    private int appId;
    @SerializedName(value = "client_id")
    private String clientId;
    @SerializedName(value = "high_frequency")
    private DeviceStatus highFrequency;
    @SerializedName(value = "location_info")
    private LocationInfo2 locationInfo;
    @SerializedName(value = "notification")
    private NotificationSettings notification;
    @SerializedName(value = "clipboard")
    private ClipBoard clipboard;
    /**
     * Declared as Map but only settable with a LinkedHashMap, which keeps insertion order when
     * serialized.
     */
    @SerializedName(value = "extra_data")
    private Map<String, Object> extraData;

    public void setLowFrequency(DeviceProfile lowFrequency) {
        this.lowFrequency = lowFrequency;
    }

    public void setMiddleFrequency(EnvironmentInfo middleFrequency) {
        this.middleFrequency = middleFrequency;
    }

    public void setInstalledApp(AppList installedApp) {
        this.installedApp = installedApp;
    }

    public void setPermissionStatus(PermissionStatusInfo permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

    /**
     * Sets comms to null, so Gson with default settings leaves the key out of the output.
     */
    public void clearComms() {
        this.comms = null;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTriggerSource(String triggerSource) {
        this.triggerSource = triggerSource;
    }

    public void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setHighFrequency(DeviceStatus highFrequency) {
        this.highFrequency = highFrequency;
    }

    public void setLocationInfo(LocationInfo2 locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setExtraData(LinkedHashMap<String, Object> extraData) {
        this.extraData = extraData;
    }

    public void setNotification(NotificationSettings notification) {
        this.notification = notification;
    }

    public void setClipboard(ClipBoard clipboard) {
        this.clipboard = clipboard;
    }
}

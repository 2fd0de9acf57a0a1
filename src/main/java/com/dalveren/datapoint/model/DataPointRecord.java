package com.dalveren.datapoint.model;

import com.dalveren.datapoint.model.detail.AppList;
import com.dalveren.datapoint.model.detail.ClipBoard;
import com.dalveren.datapoint.model.detail.DeviceProfile;
import com.dalveren.datapoint.model.detail.DeviceStatus;
import com.dalveren.datapoint.model.detail.EnvironmentInfo;
import com.dalveren.datapoint.model.detail.LocationInfo2;
import com.dalveren.datapoint.model.detail.NotificationSettings;

/**
 * Holds the data collected for a data point.
 */
public final class DataPointRecord {
    /**
     * Public mutable fields, each null until assigned. Most mirror a DataPointEvent section under
     * a Data-suffixed name.
     */
    public DeviceProfile lowFrequencyData;
    public EnvironmentInfo middleFrequencyData;
    public AppList installedAppData;
    public PermissionStatusInfo permissionData;
    public String eventId;
    public String eventName;
    public String taskId;
    /**
     * @exclude
     */
    public String eventType;
    public DeviceStatus highFrequencyData;
    public LocationInfo2 locationData;
    public NotificationSettings notificationData;
    public ClipBoard clipboardData;
}

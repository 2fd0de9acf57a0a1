package com.dalveren.app.network.http.data.datapoint.p1

import com.dalveren.datapoint.model.PermissionStatusInfo
import com.dalveren.datapoint.model.detail.AppList
import com.dalveren.datapoint.model.detail.DeviceProfile
import com.dalveren.datapoint.model.detail.DeviceStatus
import com.dalveren.datapoint.model.detail.EnvironmentInfo
import com.dalveren.datapoint.model.detail.NotificationSettings

/**
 * The same report as DataContent in the tracker's data-point sections; each collector fills its
 * own section and leaves the others null.
 */
class TrackerContent(
    @JvmField val lowFrequency: DeviceProfile? = null,
    @JvmField val highFrequency: DeviceStatus? = null,
    @JvmField val location: Any? = null,
    @JvmField val clipboard: Any? = null,
    @JvmField val middleFrequency: EnvironmentInfo? = null,
    @JvmField val installedApp: AppList? = null,
    @JvmField val comms: Any? = null,
    @JvmField val permissionStatus: PermissionStatusInfo? = null,
    @JvmField val notification: NotificationSettings? = null,
)

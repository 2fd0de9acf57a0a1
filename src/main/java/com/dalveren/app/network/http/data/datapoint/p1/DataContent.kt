package com.dalveren.app.network.http.data.datapoint.p1

import com.dalveren.datapoint.model.PermissionStatusInfo

/**
 * One device-info report as sent to the server. Each collector fills its own section and leaves
 * the others null; the identity fields (device, account, app) and the time are in every report.
 */
class DataContent(
    @JvmField val lowFrequency: LowFrequency? = null,
    @JvmField val highFrequency: HighFrequency? = null,
    @JvmField val location: Any? = null,
    @JvmField val deviceId: String? = null,
    @JvmField val time: Int = 0,
    @JvmField val accountName: String? = null,
    @JvmField val notification: Notification? = null,
    @JvmField val middleFrequency: MiddleFrequency? = null,
    @JvmField val installedApp: InstalledAppInfo? = null,
    @JvmField val appName: String? = null,
    @JvmField val maxIndex: Int = 0,
    @JvmField val appVersion: String? = null,
    @JvmField val brand: String? = null,
    @JvmField val permissionStatus: PermissionStatusInfo? = null,
    @JvmField val triggerSource: String? = null,
)

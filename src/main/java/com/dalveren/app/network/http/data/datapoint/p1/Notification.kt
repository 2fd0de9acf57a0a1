package com.dalveren.app.network.http.data.datapoint.p1

/**
 * The notification section of a device-info report: the app's sound setting, the chosen sound and
 * whether the device lets the app notify.
 */
class Notification(
    @JvmField val soundSetting: Boolean?,
    @JvmField val soundChoice: String?,
    @JvmField val deviceSetting: Boolean?,
)

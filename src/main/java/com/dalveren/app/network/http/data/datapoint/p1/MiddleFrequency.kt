package com.dalveren.app.network.http.data.datapoint.p1

/**
 * The middle-frequency section of a device-info report (the tracker's EnvironmentInfo, in the same
 * order): boot time, carrier, time zone and whether the device is rooted.
 */
class MiddleFrequency(
    @JvmField val bootTimestamp: Long?,
    @JvmField val carrier: String?,
    @JvmField val timezone: String?,
    @JvmField val jailbreak: Boolean?,
)

package com.dalveren.app.network.http.data.datapoint.p1

/**
 * The kernel description inside the low-frequency section of a device-info report (the report's
 * form of the tracker's KernelInfo, in the same order).
 */
class Kernel(
    @JvmField val architect: String?,
    @JvmField val name: String?,
    @JvmField val version: String?,
    @JvmField val secondaryVersion: String?,
)

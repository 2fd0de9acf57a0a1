package com.dalveren.app.network.http.data.datapoint.p1

import loan.data_point.AppInfo

/** The installed-app section of a device-info report: one entry for each installed package. */
class InstalledAppInfo(
    @JvmField val appInfoList: List<AppInfo>?,
)

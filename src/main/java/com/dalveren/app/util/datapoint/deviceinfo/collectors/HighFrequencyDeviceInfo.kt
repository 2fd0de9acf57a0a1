package com.dalveren.app.util.datapoint.deviceinfo.collectors

import com.dalveren.app.util.datapoint.deviceinfo.p1.DeviceInfoCollector
import android.util.Base64
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.network.http.data.datapoint.p1.Cpu
import com.dalveren.app.network.http.data.datapoint.p1.DataContent
import com.dalveren.app.network.http.data.datapoint.p1.HighFrequency
import com.dalveren.app.network.http.data.datapoint.p1.ProxyInfo
import com.dalveren.app.network.http.data.datapoint.p1.TrackerContent
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.util.datapoint.base.common.ContentInfo
import com.dalveren.datapoint.model.detail.CpuInfo
import com.dalveren.datapoint.model.detail.DeviceStatus
import com.dalveren.datapoint.model.detail.ProxyInfo2
import com.dalveren.libdeviceinfo.common.v1.DeviceStatusSnapshot
import com.dalveren.libdeviceinfo.common.v2.RealtimeDeviceInfo

/**
 * Builds the high-frequency section of the device report: network, battery, CPU, screen and memory
 * readings that change often.
 */
class HighFrequencyDeviceInfo : DeviceInfoCollector {
    /**
     * The store and both readers are taken from the user component when the collector is
     * constructed, so that component must already exist at that point.
     */
    val store: DeviceStore =
        ShopeeApplication.getInstance().userComponent!!.deviceStore
    val telephonyInfo =
        RealtimeDeviceInfo(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)
    val systemInfo =
        DeviceStatusSnapshot(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)

    /**
     * Only the high-frequency slot is filled; every other section stays null. The second Cpu
     * argument is always 0.0, and only model and usage come from the device. The app name is
     * Base64 of its UTF-8 bytes with NO_WRAP, so the field never contains line breaks.
     */
    override fun createDataContent(contentInfo: ContentInfo): DataContent {
        return DataContent(
            null,
            HighFrequency(
                telephonyInfo.deviceModel,
                ProxyInfo(telephonyInfo.proxySettings.port, telephonyInfo.proxySettings.host),
                telephonyInfo.ipAddress,
                telephonyInfo.voltage,
                telephonyInfo.deviceBrand,
                telephonyInfo.identifiers.filterNotNull(),
                Cpu(telephonyInfo.kernelInfo.cores, 0.0, telephonyInfo.kernelInfo.hardware),
                telephonyInfo.ssid,
                telephonyInfo.networkType,
                telephonyInfo.gyroscopeData,
                telephonyInfo.proximityData,
                telephonyInfo.roaming,
                systemInfo.temperature,
                systemInfo.batteryLevel,
                systemInfo.charging,
                systemInfo.plugType,
                systemInfo.availableMemoryKb,
                systemInfo.availableStorageMb,
                systemInfo.screenBrightness,
            ),
            null,
            store.deviceId,
            contentInfo.timeNow,
            store.lastLoginDevice,
            null,
            null,
            null,
            Base64.encodeToString(store.appName.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
            1,
            AppManagerHelper.getAppVersion(),
            store.brand,
            null,
            contentInfo.triggerSource,
        )
    }

    /**
     * Same readings as createDataContent, mapped onto DeviceStatus, ProxyInfo2 and CpuInfo. Both
     * constructors are positional, so a new reading must be added in the same position in both
     * lists.
     */
    override fun createTrackerContent(): TrackerContent {
        return TrackerContent(
            null,
            DeviceStatus(
                telephonyInfo.deviceModel,
                ProxyInfo2(telephonyInfo.proxySettings.port, telephonyInfo.proxySettings.host),
                telephonyInfo.ipAddress,
                telephonyInfo.voltage,
                telephonyInfo.deviceBrand,
                telephonyInfo.identifiers.filterNotNull(),
                CpuInfo(telephonyInfo.kernelInfo.cores, 0.0, telephonyInfo.kernelInfo.hardware),
                telephonyInfo.ssid,
                telephonyInfo.networkType,
                telephonyInfo.gyroscopeData,
                telephonyInfo.proximityData,
                telephonyInfo.roaming,
                systemInfo.temperature,
                systemInfo.batteryLevel,
                systemInfo.charging,
                systemInfo.plugType,
                systemInfo.availableMemoryKb,
                systemInfo.availableStorageMb,
                systemInfo.screenBrightness,
            ),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
        )
    }
}

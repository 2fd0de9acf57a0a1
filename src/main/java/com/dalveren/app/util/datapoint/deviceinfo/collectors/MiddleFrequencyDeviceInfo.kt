package com.dalveren.app.util.datapoint.deviceinfo.collectors

import com.dalveren.app.util.datapoint.deviceinfo.p1.DeviceInfoCollector
import android.util.Base64
import androidx.browser.a_2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.network.http.data.datapoint.p1.DataContent
import com.dalveren.app.network.http.data.datapoint.p1.MiddleFrequency
import com.dalveren.app.network.http.data.datapoint.p1.TrackerContent
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.util.datapoint.base.common.ContentInfo
import com.dalveren.datapoint.model.detail.EnvironmentInfo
import com.dalveren.libdeviceinfo.common.v1.DeviceStateInfo
import org.json.JSONObject

/**
 * Builds the middle-frequency section: boot time, carrier, timezone and jailbreak flag.
 */
class MiddleFrequencyDeviceInfo : DeviceInfoCollector {
    val store: DeviceStore =
        ShopeeApplication.getInstance().userComponent!!.deviceStore
    /**
     * Read once per instance; both create methods use this captured object.
     */
    val deviceStateInfo = DeviceStateInfo(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)

    override fun createDataContent(contentInfo: ContentInfo): DataContent {
        // MiddleFrequency goes in the eighth slot, and every other section stays null.
        return DataContent(
            null,
            null,
            null,
            store.deviceId,
            contentInfo.timeNow,
            store.lastLoginDevice,
            null,
            MiddleFrequency(
                deviceStateInfo.bootTimestamp,
                deviceStateInfo.carrier,
                deviceStateInfo.timezone,
                deviceStateInfo.jailbreak,
            ),
            null,
            Base64.encodeToString(store.appName.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
            1,
            AppManagerHelper.getAppVersion(),
            store.brand,
            null,
            contentInfo.triggerSource,
        )
    }

    override fun createTrackerContent(): TrackerContent {
        return TrackerContent(
            null,
            null,
            null,
            null,
            EnvironmentInfo(
                deviceStateInfo.bootTimestamp,
                deviceStateInfo.carrier,
                deviceStateInfo.timezone,
                deviceStateInfo.jailbreak,
            ),
            null,
            null,
            null,
            null,
        )
    }

    /**
     * Uses a fresh DeviceStateInfo read at call time, and adds phone_number, which neither create
     * method sends.
     */
    fun getDeviceStateJson(): String {
        val dei = DeviceStateInfo(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)
        val json = JSONObject()
        // A failure partway keeps the keys already added and still returns the partial JSON.
        try {
            json.apply {
                put("boot_timestamp", dei.bootTimestamp)
                put("carrier", dei.carrier)
                put("timezone", dei.timezone)
                put("jailbreak", dei.jailbreak)
                put("phone_number", dei.phoneNumber)
            }
        } catch (e: Exception) {
        }
        return a_2.s(json.toString())
    }
}

/*
 * Turns a BaseRecord into an event JSON string. The record and its type are wrapped in an
 * EventPayload, which is filled with device, network and tracking metadata from the ShopeeTracker
 * singleton and DeviceInfoManager and given a timestamp from NTPHelper. GsonUtils then serializes
 * the payload; the object keeps no state between calls.
 */
package com.dalveren.monitor.network.utils

import com.dalveren.monitor.network.model.BaseRecord
import com.dalveren.monitor.network.model.EventPayload
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.NTPHelper
import com.dalveren.shopeetracker.utils.NetworkUtils

object EventJsonBuilder {

    @JvmStatic
    fun buildEventJson(data: BaseRecord): String {
        val context = ShopeeTracker.getInstance().context
        val configInterface = ShopeeTracker.getInstance().configInstance
        val event = EventPayload().also {
            val trackingMeta = ShopeeTracker.getInstance().trackingMeta
            // Read the clock once, so that the same value feeds getTimeStamp and the later
            // device_timestamp comparison.
            val epochTime = System.currentTimeMillis()
            // The first value becomes eventTimestamp; the flag decides whether extraData is
            // attached.
            val (timestamp, isTimeAdjusted) = NTPHelper.getTimeStamp(epochTime)
            it.eventTimestamp = timestamp
            it.setDefaultVersion()
            it.deviceId = DeviceInfoManager.getFingerPrint()
            it.country = trackingMeta.locale
            it.platform = trackingMeta.platform.value
            it.networkType = NetworkUtils.getNetWorkStatus(context)
            it.setAndroidOs()
            it.osVersion = DeviceInfoManager.getAndroidVersion()
            it.brand = DeviceInfoManager.getBrand()
            it.model = DeviceInfoManager.getModel()
            it.appVersion = trackingMeta.app_version
            it.appId = trackingMeta.appId
            it.type = data.type
            it.data = data
            // Without a config instance, userId and rnVersion keep whatever EventPayload holds by
            // default.
            if (configInterface != null) {
                it.userId = configInterface.userId
                it.rnVersion = configInterface.getRNVersion()
            }
            // For example, if the clock reads 1000 and the returned timestamp is 1250, extraData
            // is {enable_ntp=true, device_timestamp=1000}; if both are 1000, only enable_ntp is
            // set.
            if (isTimeAdjusted) {
                linkedMapOf<String, Any>().also { extraData ->
                    extraData["enable_ntp"] = true
                    if (epochTime != timestamp) {
                        extraData["device_timestamp"] = epochTime
                    }
                }.also { extra ->
                    it.extraData = extra
                }
            }
        }
        return GsonUtils.toJson(event, false)
    }
}

/*
 * Answers the web bridge call getDeviceInfo: each request collects device details, copies them
 * into a DeviceLFInfo, nests that under the deviceinfo_LF key and sends it back as a success JSON
 * object. The collector comes from the application's user component. It is fetched when the module
 * is constructed and fetched again on release.
 */
package com.dalveren.app.web.bridge.modules

import android.app.Activity
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.react.protocol.BridgeResult
import com.dalveren.app.web.bridge.BridgeModule
import com.dalveren.libdeviceinfo.DeviceInfo
import loan.data_point.DeviceLFInfo

class DeviceInfoModule(activity: Activity) : BridgeModule(activity) {

    override fun getBridgeName(): String {
        return "getDeviceInfo"
    }

    override fun handleRequest(data: Any?) {
        val deviceInfo = deviceInfoCollector.collectInfo()
        // Most builder fields copy straight across. build_time is narrowed to Int. total_memory
        // divides kilobytes by 1024, so 4194304 KB becomes 4096.
        val deviceLfInfo: DeviceLFInfo = DeviceLFInfo.Builder()
            .device_name(deviceInfo.displayName)
            .android_id(deviceInfo.androidId)
            .bluetooth_mac_address(deviceInfo.bluetoothMacAddress)
            .brand(deviceInfo.brand)
            .build_time(deviceInfo.buildTimeSeconds.toInt())
            .hardware((deviceInfo.hardware))
            .mac_address(deviceInfo.wifiMacAddress)
            .manufacturer(deviceInfo.manufacturer)
            .model(deviceInfo.model)
            .product(deviceInfo.product)
            .screen_height(deviceInfo.screenHeight)
            .screen_width(deviceInfo.screenWidth)
            .total_memory(deviceInfo.totalMemoryKb / 1024)
            .total_storage(deviceInfo.totalStorageMb)
            .build()

        val rootBean = RootBean(
            deviceinfo_LF = deviceLfInfo
        )
        // The result is turned into a JSON string and parsed back, because sendResult is given a
        // JsonObject. If no response is attached, nothing is sent.
        response?.sendResult(JsonParser.parseString(BridgeResult.success(rootBean).toJson()).asJsonObject)
    }

    override fun release() {
        // Re-reads the collector from the current user component, so a later request uses what
        // that component now provides.
        deviceInfoCollector = ShopeeApplication.getInstance().userComponent.importantInfoCollector()
    }

    /**
     * Declared lateinit, but the init block below assigns it during construction, before any
     * request can arrive.
     */
    lateinit var deviceInfoCollector: DeviceInfo

    init {
        deviceInfoCollector = ShopeeApplication.getInstance().userComponent.importantInfoCollector()
    }

    /**
     * Gson writes the private field under the key deviceinfo_LF, giving {"deviceinfo_LF": {...}}
     * inside the success result.
     */
    data class RootBean(
        @SerializedName("deviceinfo_LF")
        private val deviceinfo_LF: DeviceLFInfo,
    )
}

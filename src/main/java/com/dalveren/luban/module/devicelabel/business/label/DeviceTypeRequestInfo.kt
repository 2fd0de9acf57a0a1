package com.dalveren.luban.module.devicelabel.business.label

import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.gson.GsonHelper

/**
 * The device-type query DeviceTypeUtils sends: the device's hardware, the cached type and why it asks.
 * Sent as JSON; the answer is a [DeviceTypeResponse].
 */
internal class DeviceTypeRequestInfo : ReportTask {
    var deviceModel: String = ""
    var memoryCapacity: Int = 0
    var osType: Int = 0
    var cachedDeviceType: Int = 0
    var triggerSource: Int = 0
    var lastUpdateTime: Long = 0L
    var osVersion: String = ""
    var appVersion: String = ""
    var extraData: Map<String, Any> = emptyMap()
    var storageCapacity: Int = 0
    var cpuModel: String = ""
    var cpuArchs: List<String> = emptyList()
    var cpuFreq: Int = 0
    var numCpus: Int = 0
    var deviceId: String = ""
    var triggerInterval: Int = 0

    override fun getData(): EventInfo? = null

    override fun taskName(): String = "DEVICE_LABEL"

    override fun reportUrl(): String = ApiConstants.buildSignatureUrl("device_type")

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): DataOuterClass.Data? = null

    override suspend fun mapToJsonData(): String? = GsonHelper.toJson(this)

    override suspend fun mapToPbData(): DataOuterClass.Data? = null

    override fun isHTTPData(): Boolean = true

    override fun isPbData(): Boolean = false

    override fun toString(): String = GsonHelper.toJson(this)
}

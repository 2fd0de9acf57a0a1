package com.dalveren.luban.module.devicelabel.data

import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.gson.GsonHelper

/**
 * The device's hardware, reported once as JSON by DeviceLabelTask: model, CPU, memory and storage.
 */
class DeviceLabelInfo : ReportTask {
    var deviceId: String = ""
    var deviceModel: String = ""
    var cpuModel: String = ""
    var cpuArchs: List<String> = emptyList()
    var cpuFreq: Int = 0
    var numCpus: Int = 0
    var memoryCapacity: Int = 0
    var storageCapacity: Int = 0
    var extra: Map<String, Any> = emptyMap()

    override fun getData(): EventInfo? = null

    override fun taskName(): String = "DEVICE_LABEL"

    override fun reportUrl(): String = ApiConstants.buildSignatureUrl("device_label")

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): DataOuterClass.Data? = null

    override suspend fun mapToJsonData(): String? = GsonHelper.toJson(this)

    override suspend fun mapToPbData(): DataOuterClass.Data? = null

    override fun isHTTPData(): Boolean = true

    override fun isPbData(): Boolean = false

    override fun toString(): String = GsonHelper.toJson(this)
}

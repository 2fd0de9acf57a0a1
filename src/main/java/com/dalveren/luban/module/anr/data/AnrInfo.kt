/*
 * Wraps a raw ANR payload string as a report task that is sent only as JSON. The string itself is
 * the body, the protobuf path yields null, and the upload URL is built from the lowercased ANR
 * event type name. Before sending, getData copies an id parsed from the payload into
 * monitorEventId. isHTTPData lets the upload go ahead only when Gson can parse the payload.
 */
package com.dalveren.luban.module.anr.data

import com.google.gson.Gson
import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.portal.PortalDataCollector

class AnrInfo(private val portalInfo: String) : EventInfo(
    monitorEventType = MonitorType.ANR
), ReportTask {
    companion object {
        private val appId = AppUtils2.getDeAppId2()
    }

    override fun getData(): EventInfo {
        // When parseJsonField yields null, monitorEventId keeps whatever value it already had.
        PortalDataCollector.parseJsonField(portalInfo)?.let {
            monitorEventId = it
        }
        return this
    }

    /**
     * Parses Json data first to check if it is valid, and then map to HTTP data.
     * Valid formats are e.g. "123", "null", "{}", etc.
     */
    private fun String.isJsonStrValid(): Boolean {
        return try {
            // The parsed result is discarded; only whether parsing throws matters, so a payload
            // such as "{" makes this return false.
            Gson().fromJson(this, Any::class.java)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun isHTTPData() = portalInfo.isJsonStrValid()

    override val extraConfig: BaseSampleCcmsConfig?
        get() = null

    override suspend fun getJsonData(): String {
        return mapToJsonData()
    }

    override suspend fun mapToJsonData(): String {
        return portalInfo
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        // With isPbData returning false, this null is the only protobuf result the task produces.
        return null
    }

    override fun onPreReport() {
        super<ReportTask>.onPreReport()
    }

    override fun isPbData(): Boolean {
        return false
    }

    override fun reportUrl(): String {
        return ApiConstants.buildSignatureUrl(
            EventType.ANR.eventTypeName.lowercase()
        )
    }

    override fun taskName(): String {
        return "ANR"
    }
}

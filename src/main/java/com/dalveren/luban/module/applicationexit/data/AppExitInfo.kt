/*
 * Wraps an already serialised app-exit JSON payload as a ReportTask, so the shared reporting
 * pipeline can send it unchanged. The constructor string is returned as-is from the JSON mapping.
 * isHTTPData allows sending only when Gson can parse that string. The protobuf and EventInfo paths
 * return null and isPbData returns false, so JSON is the only form produced.
 */
package com.dalveren.luban.module.applicationexit.data

import com.google.gson.Gson
import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.app.AppUtils2
import java.util.Locale

class AppExitInfo(private val portalInfo: String?) :
    ReportTask {
    companion object {
        private val appId = AppUtils2.getDeAppId2()
    }

    override fun taskName(): String {
        return "ApplicationExit"
    }

    /**
     * Builds the upload URL from the base URL, the current app id and the lower-cased event type
     * name. Locale.ROOT keeps the lowercasing independent of the device language.
     */
    override fun reportUrl(): String {
        val eventType = EventType.APP_EXIT.eventTypeName.lowercase(Locale.ROOT)
        val baseUrl = ApiConstants.getBaseUrl()
        val currentAppId = AppUtils2.getDeAppId2()
        // Multi-app builds report under a separate path prefix
        val path = if (ApiConstants.isSignatureValid(currentAppId)) {
            "/receiver/api/v1/receiver/android/$currentAppId/$eventType/signature"
        } else {
            "/multi-app/receiver/api/v1/receiver/android/$currentAppId/$eventType/signature"
        }
        return baseUrl + path
    }

    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override fun isPbData(): Boolean {
        return false
    }

    override fun isHTTPData(): Boolean {
        return isJsonStrValid(portalInfo)
    }

    fun getExtraConfig(): BaseSampleCcmsConfig? {
        return null
    }

    override fun getData(): EventInfo? {
        return null
    }

    override suspend fun mapToJsonData(): String? {
        return portalInfo
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override fun onPreReport() {
        super<ReportTask>.onPreReport()
    }

    /**
     * Parses into Any only to check syntax. Any exception thrown by Gson marks the payload
     * invalid, and the task then reports no HTTP data.
     */
    private fun isJsonStrValid(jsonStr: String?) = try {
        Gson().fromJson(jsonStr, Any::class.java)
        true
    } catch (e: Exception) {
        false
    }
}

/*
 * Report task that carries a prebuilt portal JSON string for RN crashes. It supplies that string
 * unchanged as its JSON data and provides no protobuf data. Its upload URL comes from the app id
 * and the first event's type.
 */
package com.dalveren.luban.module.rncrash2.data

import com.google.gson.Gson
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.app.AppUtils2
import java.util.Locale

class RnCrash2Info(
    private val portalInfo: String
) : ReportTask {

    override fun taskName() = "RN_CRASH2"

    override fun getData(): EventInfo? = null

    override suspend fun mapToPbData(): DataOuterClass.Data? = null

    override fun isPbData(): Boolean = false

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    override suspend fun mapToJsonData(): String = portalInfo

    override suspend fun getJsonData(): String = mapToJsonData()

    /**
     * Apps with a valid signature use a per-event-type path, so a first event typed JsError yields
     * .../android/<appId>/jserror/signature. Other apps get the multi-app rn_crash path, which
     * ignores the event type.
     */
    override fun reportUrl(): String {
        val eventType = rnType().lowercase(Locale.ROOT)
        val baseUrl = ApiConstants.getBaseUrl()
        val currentAppId = AppUtils2.getDeAppId2()
        return if (ApiConstants.isSignatureValid(currentAppId)) "$baseUrl/rn-crash-receiver/api/v1/receiver/rn/android/$currentAppId/$eventType/signature"
        else "$baseUrl/multi-app/rn-crash-receiver/api/v1/receiver/rn_crash/android/$currentAppId/signature"
    }

    /**
     * True only when Gson can parse the string as some JSON value; a parse exception gives false.
     */
    override fun isHTTPData(): Boolean = isJsonStrValid(portalInfo)

    /**
     * Falls back to the RN_CRASH type name when parsing yields null, or when there are no events
     * or no event type.
     */
    private fun rnType(): String {
        return SafeGson.fromJsonSafely(PortalInfo::class.java, portalInfo)
            ?.events?.firstOrNull()?.eventType
            ?: EventType.RN_CRASH.eventTypeName
    }

    private fun isJsonStrValid(jsonStr: String): Boolean {
        return try {
            Gson().fromJson(jsonStr, Any::class.java)
            true
        } catch (ex: Exception) {
            false
        }
    }

    companion object {
        private val appId = AppUtils2.getDeAppId2()
    }
}

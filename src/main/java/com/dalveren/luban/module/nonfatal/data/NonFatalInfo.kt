/*
 * Wraps a JSON string as a report task for non-fatal events. The string itself is the upload
 * payload. When the string parses as PortalInfo, the eventTypeName of its first page chooses the
 * report endpoint. The task counts as HTTP data only when the string is valid JSON, and it never
 * builds a protobuf or EventInfo form.
 */
package com.dalveren.luban.module.nonfatal.data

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

class NonFatalInfo(private val portalInfo: String) : ReportTask {

    companion object {
        private val appId = AppUtils2.getDeAppId2()
    }

    private fun nonFatalType(): String {
        // Parses portalInfo again on every call. It falls back to the NON_FATAL type name when
        // parsing fails, pages is null or empty, or the first page has no eventTypeName.
        return SafeGson.fromJsonSafely(PortalInfo::class.java, portalInfo)
            ?.pages?.firstOrNull()?.eventTypeName ?: EventType.NON_FATAL.eventTypeName
    }

    /**
     * Unlike nonFatalType there is no fallback here: a parse failure, an empty page list or a
     * missing name all give false.
     */
    fun isCriticalNonFatal() = EventType.NON_FATAL_CRITICAL.eventTypeName ==
        SafeGson.fromJsonSafely(PortalInfo::class.java, portalInfo)?.pages?.firstOrNull()?.eventTypeName

    private fun isJsonStrValid(jsonString: String) =
        try {
            // Parses into a plain Object only to test the syntax; the parsed value is thrown away.
            Gson().fromJson(jsonString, java.lang.Object::class.java)
            true
        } catch (exception: Exception) {
            false
        }

    override fun getData(): EventInfo? = null

    override suspend fun getJsonData(): String = mapToJsonData()

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    /**
     * Because the payload is the raw string, a string that is not valid JSON is not treated as
     * HTTP data.
     */
    override fun isHTTPData(): Boolean = isJsonStrValid(portalInfo)

    override fun isPbData(): Boolean = false

    override suspend fun mapToJsonData(): String {
        return portalInfo
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override fun onPreReport() {
        super.onPreReport()
    }

    /**
     * The type name is lowercased with Locale.ROOT so the endpoint path does not depend on the
     * device locale. For example, a name containing "I" keeps a plain "i" even under a Turkish
     * locale.
     */
    override fun reportUrl(): String = ApiConstants.buildSignatureUrl(nonFatalType().lowercase(Locale.ROOT))

    override fun taskName(): String = "NON_FATAL"
}

/*
 * Wraps a raw string as a report task that is sent only as JSON. The string is returned unchanged
 * as the JSON payload. There is no protobuf or event form. The task counts as HTTP data only when
 * Gson can parse the string.
 */
package com.dalveren.luban.module.io.data

import com.google.gson.Gson
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass

data class IOInfo(private val portalInfo: String): ReportTask {
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    override suspend fun mapToJsonData(): String? {
        return portalInfo
    }

    override fun isHTTPData(): Boolean =
        isJsonStrValid(portalInfo)
    override fun isPbData(): Boolean =
        false

    override suspend fun getJsonData(): String? = mapToJsonData()
    override fun getData(): EventInfo? =
        null

    override fun onPreReport() {
        super.onPreReport()
    }

    override fun reportUrl(): String {
        return super.reportUrl()
    }

    override fun taskName(): String {
        return "IO"
    }

    /**
     * Here "valid" means Gson parses the string into a generic object without throwing. The parsed
     * value is thrown away, and any exception gives false.
     */
    private fun isJsonStrValid(str: String): Boolean {
        return try {
            Gson().fromJson(str, Any::class.java)
            true
        } catch (e: Exception) {
            false
        }
    }
}

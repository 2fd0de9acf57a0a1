/*
 * Wraps a raw portal JSON string as an HTTP report task, never protobuf: the string itself is the
 * request body and no event or protobuf payload is produced. The report URL is derived from the
 * string too, from the type of its first page in lowercase, and whether the task counts as HTTP
 * data depends on the string parsing as JSON at all.
 */
package com.dalveren.luban.module.block.data

import com.google.gson.Gson
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.fromJsonSafely
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.app.AppUtils2
import java.util.Locale

class BlockInfo(
    private val portalInfo: String
): ReportTask {

    override fun isPbData(): Boolean = false
    /**
     * True only when the string parses as any JSON value; since isPbData is always false, an
     * unparseable string fits neither data kind.
     */
    override fun isHTTPData(): Boolean =
        portalInfo.isJsonStrValid()
    override fun getData(): EventInfo? = null
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override suspend fun mapToJsonData(): String? {
        return portalInfo
    }

    override suspend fun getJsonData(): String? = mapToJsonData()
    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()


    override fun onPreReport() {
        super.onPreReport()
    }

    override fun reportUrl(): String {
        // For example, a first page of type "ANR" gives buildSignatureUrl("anr"), while missing
        // pages or an unparseable string give "lag".
        return ApiConstants.buildSignatureUrl(lagType().lowercase(Locale.ROOT))
    }

    override fun taskName(): String {
        return "BLOCK"
    }

    // Type of the first page in the portal info, "lag" when it is missing
    private fun lagType(): String {
        return SafeGson.gson.fromJsonSafely<PortalInfo>(portalInfo)?.pages?.getOrNull(0)?.type ?: "lag"
    }

    companion object {
        private val appId = AppUtils2.getDeAppId2()
    }

    private fun String.isJsonStrValid(): Boolean {
        return try {
            // Parsing into Any accepts any JSON value, and any exception thrown here, including a
            // syntax error, is turned into false.
            Gson().fromJson(this, Any::class.java)
            true
        } catch (ex: Exception) {
            false
        }
    }
}

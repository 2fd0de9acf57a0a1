/*
 * Wraps an already built JSON string as the FRAME_GRAPH report task. It is sent as JSON over HTTP
 * only when the string parses, is never sent as protobuf, and carries no event info; the upload
 * goes to the test endpoint outside the live environment.
 */
package com.dalveren.luban.module.framegraph.business.reporter

import com.google.gson.Gson
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

class FrameGraphInfo(
    private val portalInfo: String,
) : ReportTask {

    override fun isHTTPData(): Boolean = isJsonStrValid(portalInfo)

    override fun isPbData(): Boolean = false

    // Without a known environment the debug flag decides
    override fun reportUrl(): String = if (AppContext.isLiveEnv?.not() ?: AppContext.isDebuggable) {
        "https://apm-test.example/flame-catcher/api/v1/flame/upload"
    } else {
        "https://apm.example/flame-catcher/api/v1/flame/upload"
    }

    override fun taskName(): String = "FRAME_GRAPH"

    override suspend fun mapToPbData(): DataOuterClass.Data? = null

    override suspend fun mapToJsonData(): String? = portalInfo

    override suspend fun getJsonData() = mapToJsonData()

    override suspend fun getPbData() = mapToPbData()

    override fun getData(): EventInfo? = null

    /**
     * Only parseability is checked: any JSON value Gson accepts counts as valid, and any parse
     * exception gives false.
     */
    private fun isJsonStrValid(jsonString: String) = try {
        Gson().fromJson(jsonString, Any::class.java)
        true
    } catch (ex: Exception) {
        false
    }
}

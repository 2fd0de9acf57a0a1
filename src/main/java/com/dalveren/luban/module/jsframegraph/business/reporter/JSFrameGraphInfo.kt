/*
 * Wraps a ready-made JSON string as a report task that goes out over HTTP only. The string passed
 * in is returned unchanged as the JSON payload. The task counts as HTTP data only when that string
 * parses as JSON. The protobuf and event paths always return null, and isPbData is false. The
 * upload URL is chosen from the process state in AppContext.
 */
package com.dalveren.luban.module.jsframegraph.business.reporter

import com.google.gson.Gson
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

class JSFrameGraphInfo(private val portalInfo: String) : ReportTask {

    override fun reportUrl(): String {
        val isMain = AppContext.isMainProcess
        // When isMainProcess is unknown (null), the choice falls back to isInitialized. Otherwise
        // the test URL is used only when it is false, so isMain = true picks the production URL.
        val inTest = if (isMain == null) AppContext.isInitialized else isMain == false
        return if (inTest) {
            "http://test.apm-upload.example/flame-catcher/api/v1/flame/js/upload"
        } else {
            "http://apm-upload.example/flame-catcher/api/v1/flame/js/upload"
        }
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    //接口名字
    override fun taskName(): String = "JS_FRAME_GRAPH"

    //返回JSon数据
    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override fun getData(): EventInfo? {
        return null
    }

    //返回pb数据
    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    private fun isJsonStrValid(json: String): Boolean {
        return try {
            // Parsing into Any only checks the syntax, and the parsed result is thrown away. Any
            // Gson exception turns into false.
            Gson().fromJson(json, Any::class.java)
            true
        } catch (ex: Exception) {
            // 如果解析出错，JSON字符串无效
            false
        }
    }

    //是否用http上报
    override fun isHTTPData(): Boolean {
       return isJsonStrValid(portalInfo)
    }

    //是否用pb上报
    override fun isPbData(): Boolean = false

    override fun onPreReport() {
        super.onPreReport()
    }

    override suspend fun mapToJsonData(): String? {
        return portalInfo
    }
}

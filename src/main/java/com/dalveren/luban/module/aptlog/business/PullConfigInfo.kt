/*
 * Describes the request that pulls the task list. It has no JSON, protobuf or EventInfo payload,
 * so only its URL carries data, as query parameters built from the map given at construction.
 * reportUrl notifies the app state callback before it reads the environment flags that pick the
 * host.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal class PullConfigInfo(private val queryList: Map<String, Any>) : ReportTask {
    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override fun getData(): EventInfo? {
        return null
    }

    override fun onPreReport() {
        super.onPreReport()
    }

    override fun reportUrl(): String {
        AppContext.appStateCallback?.onReady()
        val isLiveEnv = AppContext.isLiveEnv
        // Test host when the live flag is false, or unset while in debug mode
        val isTestEnv = if (isLiveEnv == null) AppContext.isDebuggable else isLiveEnv == false
        var url = (if (isTestEnv) "https://staging.example" else "https://live.example") + "/v1/task/list"
        url = getQueryUrl(url, queryList)
        return url
    }

    override fun isHTTPData(): Boolean {
        return true
    }

    override fun isPbData(): Boolean {
        return false
    }

    override fun taskName(): String {
        return "AptLog_pullConfig"
    }

    /**
     * A URL that cannot be parsed is returned without any query. Otherwise each value is added
     * through toString and encoded by OkHttp, so a map of "page" to 1 turns ".../v1/task/list"
     * into ".../v1/task/list?page=1".
     */
    private fun getQueryUrl(url: String, queryParam: Map<String, Any>?): String {
        val httpBuilder = url.toHttpUrlOrNull()?.newBuilder()
        httpBuilder ?: return url
        queryParam?.forEach {
            httpBuilder.addQueryParameter(it.key, it.value.toString())
        }
        return httpBuilder.build().toString()
    }
}

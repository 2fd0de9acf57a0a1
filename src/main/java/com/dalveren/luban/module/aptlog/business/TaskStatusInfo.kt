/*
 * Describes the report that posts a task's status. Its JSON payload is the string given at
 * construction, returned unchanged, and it has no protobuf or EventInfo form. Its URL is chosen
 * like the other aptlog reports, after notifying the app state callback, and ends in the task
 * report path.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

internal class TaskStatusInfo(private val info: String) : ReportTask {
    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    /**
     * getJsonData delegates here, so an AptLogReporter without a multipart body sends this exact
     * string as the POST body.
     */
    override suspend fun mapToJsonData(): String? {
        return info
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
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
        return (if (isTestEnv) "https://staging.example" else "https://live.example") + "/v1/task/report"
    }

    override fun isHTTPData(): Boolean {
        return true
    }

    override fun isPbData(): Boolean {
        return false
    }

    override fun taskName(): String {
        return "AptLog_notifyTaskStatus"
    }
}

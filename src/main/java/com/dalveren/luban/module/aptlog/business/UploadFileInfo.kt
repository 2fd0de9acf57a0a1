/*
 * Describes the file upload report, which has no JSON, protobuf or EventInfo payload of its own.
 * Whatever it sends must therefore come from a request body supplied elsewhere, such as
 * AptLogReporter's multipart body. reportUrl notifies the app state callback, then picks the test
 * or live host and ends in the log report path.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

internal class UploadFileInfo : ReportTask {
    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    /**
     * Without a multipart body, AptLogReporter posts an empty JSON-typed body for this task.
     */
    override suspend fun mapToJsonData(): String? {
        return null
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
        return (if (isTestEnv) "https://staging.example" else "https://live.example") + "/v1/log/report"
    }

    override fun isHTTPData(): Boolean {
        return true
    }

    override fun isPbData(): Boolean {
        return false
    }

    override fun taskName(): String {
        return "AptLog_uploadFile"
    }
}

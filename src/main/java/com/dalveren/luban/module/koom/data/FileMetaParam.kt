/*
 * Holds metadata for a KOOM upload as a report task: its fields are serialized to JSON and sent
 * over HTTP to a metadata endpoint chosen from process state, while the protobuf and event paths
 * return null.
 */
package com.dalveren.luban.module.koom.data

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext

/**
 * The -1 defaults for createAt and fileSize mean the value was never set, and appId is read anew
 * for each instance.
 */
data class FileMetaParam(
    var appVersion: String = "",
    var buildUuid: String = "",
    var createAt: Long = -1,
    var deviceId: String = "",
    var dumpReason: List<String> = listOf(),
    var fileName: String = "",
    var fileSize: Long = -1,
    var issueType: String = "",
    var osVersion: String = "",
    var region: String = "",
    var sessionId: String = "",
    var userId: String = "",
    var appId: Int = AppUtils2.getDeAppId2()
) : ReportTask {
    override fun getData(): EventInfo? =
        null
    /**
     * Together with isPbData returning false, this routes the task through getJsonData rather than
     * getPbData.
     */
    override fun isHTTPData(): Boolean =
        true
    override fun isPbData(): Boolean =
        false

    override fun taskName(): String = "KOOM"

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override suspend fun mapToJsonData(): String {
        return try {
            // Any serialization failure yields an empty string instead of throwing.
            SafeGson.gsonWithoutNulls.toJson(this)
        } catch (e: Throwable) {
            ""
        }
    }

    override suspend fun getJsonData(): String {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override fun reportUrl(): String {
        val isMainProcess = AppContext.isMainProcess
        // When isMainProcess is null, isInitialized decides; otherwise the test endpoint is used
        // only outside the main process.
        val isTest = if (isMainProcess == null) AppContext.isInitialized else !isMainProcess
        return if (isTest) {
            "https://test.metrics.example/oom/api/v1/oom/upload/metadata"
        } else {
            "https://metrics.example/oom/api/v1/oom/upload/metadata"
        }
    }
}

/*
 * Piece metadata sent as JSON over HTTP through the ReportTask contract; it has no protobuf form.
 */
package com.dalveren.luban.upload.data

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext

data class UploadParam(
    var fileName: String = "",
    var hashCode: String = "",
    var partCount: Int = 0,
    var partHashCode: String = "",
    var partIndex: Int = 0,
    var partSize: Int = 0,
    var appId: Int = AppUtils2.getDeAppId2()

) : ReportTask {
    override fun taskName(): String {
        return "UPLOAD"
    }

    override fun isPbData(): Boolean = false

    /**
     * Both protobuf methods yield null, which matches isPbData returning false.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override fun isHTTPData(): Boolean = true

    override suspend fun mapToJsonData(): String? {
        return null
    }

    /**
     * Serializes this object itself with SafeGson; mapToJsonData, which returns null, is not used.
     */
    override suspend fun getJsonData(): String? {
        return SafeGson.toJsonSafely(this)
    }

    override fun reportUrl(): String {
        // A known isMainProcess picks the test host when false and production when true; when it
        // is null, an initialized AppContext picks the test host.
        return if (AppContext.isMainProcess?.not() ?: AppContext.isInitialized) "https://test.upload.example/oom/api/v1/oom/upload/file" else "https://upload.example/oom/api/v1/oom/upload/file"
    }

    override fun getData(): EventInfo? {
        return null
    }

    override fun onPreReport() {
        super.onPreReport()
    }

}

/*
 * Wraps an already serialized crash payload string as a report task that is sent over HTTP only.
 * The JSON body is the string itself, unchanged, and the protobuf methods return null, with
 * isPbData reporting false. The task counts as HTTP data only when Gson can parse the payload. The
 * upload URL is built from the shared base URL and the app id.
 */
package com.dalveren.luban.module.rncrash.data

import com.google.gson.Gson
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.app.AppUtils2

class RnCrashInfo(
    private val portalInfo:String
) : ReportTask {
    companion object {
        private val appId = AppUtils2.getDeAppId2()
    }

    override suspend fun getJsonData(): String {
        return mapToJsonData()
    }

    override suspend fun mapToJsonData(): String {
        return portalInfo
    }

    override fun getData(): EventInfo? =
        null

    /**
     * A successful Gson parse into a generic value means the payload is usable JSON; any exception
     * thrown during parsing makes this return false.
     */
    private fun isJsonStrValid(jsonStr: String): Boolean {
        try {
            Gson().fromJson(jsonStr, Any::class.java)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    override fun isHTTPData(): Boolean = isJsonStrValid(portalInfo)

    override fun reportUrl(): String {
        // The app id is read again on each call and placed in the path between the platform
        // segment and the signature endpoint.
        return ApiConstants.getBaseUrl() + "/rn-receiver/api/v1/receiver/rn/android/${AppUtils2.getDeAppId2()}/rn/signature"
    }

    override fun taskName(): String = "RN_CRASH"

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override fun onPreReport() {
        super.onPreReport()
    }

    override fun isPbData(): Boolean = false
}

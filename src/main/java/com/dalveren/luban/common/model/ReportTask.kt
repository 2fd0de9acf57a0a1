/*
 * Defines the contract for an upload job: it exposes its event and its payload as JSON or
 * protobuf, with defaults for the target URL and the pre-upload hook. ReportTaskHelper holds the
 * shared defaults. preReport gives the event an id if it has none and then notifies
 * MonitorObserver. getSignatureUrl builds the endpoint from the base URL and the app id.
 */
package com.dalveren.luban.common.model

import android.text.TextUtils
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.observer.MonitorObserver
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import java.util.UUID

interface ReportTask {

    fun getData(): EventInfo?

    fun taskName(): String

    fun reportUrl(): String = ReportTaskHelper.getSignatureUrl()

    /**
     * Delegates to preReport. An override that does not call it leaves an empty monitorEventId
     * unfilled and skips the observer notification.
     */
    fun onPreReport() {
        ReportTaskHelper.preReport(this)
    }

    suspend fun getJsonData(): String?

    suspend fun getPbData(): DataOuterClass.Data?

    suspend fun mapToJsonData(): String?

    suspend fun mapToPbData(): DataOuterClass.Data?

    fun isHTTPData(): Boolean

    fun isPbData(): Boolean

    object ReportTaskHelper {

        private const val TAG = "IInfo"

        @JvmStatic
        fun preReport(task: ReportTask) {
            try {
                val event = task.getData()
                event?.run {
                    // An id is assigned only when it is empty, so an existing id survives repeated
                    // preReport calls. If hashing fails, the id becomes the literal "Failed".
                    if (TextUtils.isEmpty(monitorEventId)) {
                        monitorEventId = try {
                            Md5Utils.md5String(UUID.randomUUID().toString())
                        } catch (e: Throwable) {
                            "Failed"
                        }
                    }
                    // The observer is notified after the id is set, so it sees the final id.
                    MonitorObserver.onPreReport(monitorEventType, this)
                }
            } catch (t: Throwable) {
                // Any failure, including one from getData or the observer, is logged and
                // swallowed, so the report is not stopped by this hook.
                LLog.verbose(TAG, "err in onPreReport, msg: ${t.message}")
            }
        }


        @JvmStatic
        fun getSignatureUrl(): String {
            val appId = AppUtils2.getDeAppId2()
            // When isSignatureValid(appId) is true, one shared path is used. Otherwise the app id
            // is embedded in the multi-app path, giving each app its own endpoint.
            return "${
                ApiConstants.getBaseUrl()
            }${
                when (ApiConstants.isSignatureValid(appId)) {
                    true -> "/receiver/api/v1/receiver/signature"
                    false -> {
                        "/multi-app/receiver/api/v1/receiver/" +
                                "android/${appId}/signature"
                    }
                }
            }"
        }
    }
}

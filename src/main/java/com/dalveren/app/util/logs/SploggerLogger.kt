/*
 * Implements CallbackLogger by forwarding each call to SpLogger or SpLoggerHelper: plain events
 * and errors are logged under a fixed tag with no callback, upload builds a LogTask for
 * SpLoggerHelper, and logTracking flushes through LogSpLoggerCallbackAdapter. When callers pass
 * non-null callbacks, they are bridged into the callback shapes SpLogger and the helper expect. No
 * method uses the context argument.
 */
package com.dalveren.app.util.logs

import android.util.Log
import com.dalveren.addon.logger.CallbackLogger
import com.dalveren.addon.logger.Logger2
import com.dalveren.addon.logger.impl.proto.LogMessage
import com.dalveren.addon.logger.impl.proto.TraceRequest
import com.dalveren.addon.logger.proto.LogEvent
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.core.context.BaseContext
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.splogger.SpLogger

object SploggerLogger : CallbackLogger {
    override fun log(context: BaseContext, event: String, data: Any?) {
        SpLogger.log("BCI", LogMessage(event, data), null)
    }

    override fun upload(
        context: BaseContext,
        params: LogEvent,
        callback: Logger2.LogMessageCallback?
    ) {
        SpLoggerHelper.uploadLogs(
            LogTask.create().apply {
                // Picks the AptLogSource whose code equals the event's source, and falls back to
                // UNKNOWN when none matches instead of failing.
                origin = AptLogSource.values().find { it.code == params.source }
                    ?: AptLogSource.UNKNOWN
            },
            success = {
                callback?.onSuccess()
            },
            error = { message: String ->
                callback?.onMessage(message)
            }
        )
    }

    override fun logError(context: BaseContext, e: Throwable) {
        // The throwable is sent as its full stack-trace text, wrapped in a TraceRequest.
        SpLogger.log("ANF", TraceRequest(Log.getStackTraceString(e)), null)
    }

    override fun logWithCallback(
        context: BaseContext,
        event: String,
        data: Any?,
        successCallback: Logger2.LogSuccessCallback?
    ) {
        data?.toString()
        // SpLogger gets a wrapper only when a success callback exists and null otherwise, so no
        // empty callback object is created.
        if (successCallback != null) {
            SpLogger.log(
                event,
                data,
                object : SpLogger.SuccessCallback {
                    override fun onSuccess() {
                        successCallback.onSuccess()
                    }
                }
            )
        } else {
            SpLogger.log(event, data, null)
        }
    }

    override fun logTracking(
        context: BaseContext,
        hasSampling: Boolean,
        uploadCallback: Logger2.UploadCallback?
    ) {
        SpLogger.flush(
            hasSampling,
            LogSpLoggerCallbackAdapter(uploadCallback)
        )
    }
}

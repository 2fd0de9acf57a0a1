/*
 * Logs analyzer errors through DynamoLog's logger under a tag prefixed with "SPPDynamicSDK_", and,
 * when debugEnabled or traceEnabled is on, also posts a long Toast of the message through
 * mainHandler. The host sets application, mainHandler, the switches and extraConfig at start-up.
 * If application or mainHandler is still null, the toast is skipped without error.
 */
package com.ixbevo.dynamic.analyzer.base

import android.app.Application
import android.os.Handler
import android.widget.Toast
import com.google.gson.Gson
import com.ixbevo.dynamo.log.DynamoLog

internal object DynamicLogger {

    val gson = Gson()

    // 传入application
    var application: Application? = null

    // 传入用于post提示的Handler
    var mainHandler: Handler? = null

    var debugEnabled: Boolean = false

    var traceEnabled: Boolean = false

    /** The host's config that the analyzers read their switches from (set at start-up). */
    var extraConfig: com.ixbevo.dynamic.wrapper.ConfigAccessor? = null

    /**
     * Both the debug branch and the trace branch toast and log, then return. With neither switch
     * on, only the log line is written.
     */
    fun logError(tag: String, msg: String, tr: Throwable) {
        if (debugEnabled) {
            application?.let { app ->
                mainHandler?.post {
                    Toast.makeText(app, msg, Toast.LENGTH_LONG).show()
                }
            }
            DynamoLog.logger?.error("SPPDynamicSDK_$tag", msg, tr)
            return
        }
        if (traceEnabled) {
            application?.let { app ->
                mainHandler?.post {
                    Toast.makeText(app, msg, Toast.LENGTH_LONG).show()
                }
            }
            DynamoLog.logger?.error("SPPDynamicSDK_$tag", msg, tr)
            return
        }
        DynamoLog.logger?.error("SPPDynamicSDK_$tag", msg, tr)
    }
}

/*
 * Collects a trace of React host handler calls in one shared StringBuilder, which is written only
 * while a feature toggle and an active flag are both on.
 */
package com.dalveren.app.ui.home.handler

import android.app.Activity
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import java.util.concurrent.atomic.AtomicBoolean

object ReactTraceLog {
    var traceVersion = 0

    val isTraceEnabled: Boolean
        get() = isTraceLogEnabled && isTraceActive.get()

    val isTraceLogEnabled: Boolean by lazy {
        // The toggle is read once, on first access, and any exception from the lookup counts as
        // off.
        try {
            FeatureToggle2.getToggleValue("android_trace_log_crash_react_handler", false)
        } catch (th: Throwable) {
            false
        }
    }

    val traceBuffer: StringBuilder = StringBuilder()
    var isTraceActive: AtomicBoolean = AtomicBoolean(true)

    /**
     * Example: position 0 with the home activity appends "HR=0, name=" followed by its canonical
     * class name and ";".
     */
    fun logHandlerRun(position: Int, activity: Activity?) {
        if (isTraceEnabled) {
            traceBuffer.append("HR=").append(position)
                .append(", name=").append(activity?.javaClass?.canonicalName)
                .append(";")
        }
    }
}

/*
 * Wraps a lambda as a Runnable that catches and logs anything it throws. When it runs on the main
 * thread, the call is bracketed with Tracer begin and end markers under the SafeRunnable tag.
 */
package com.dalveren.sz.bizcommon.concurrent

import android.os.Looper
import com.dalveren.monitor.trace.Tracer
import com.dalveren.sz.bizcommon.logger.BizLogger

class SafeRunnable2(
    val runnable: (() -> Unit)
) : Runnable {
    override fun run() {
        // A thread with no Looper gets null here, so it counts as off the main thread.
        val isMainThread = Looper.getMainLooper() === Looper.myLooper()
        if (isMainThread) {
            Tracer.begin(
                "run",
                "com/dalveren/sz/bizcommon/concurrent/SafeRunnable",
                "runnable"
            )
        }
        // The catch takes every Throwable, so the end marker below always follows a begin.
        try {
            runnable.invoke()
        } catch (throwable: Throwable) {
            BizLogger.logException(throwable, "SafeRunnable")
        }
        if (isMainThread) {
            Tracer.end(
                "run",
                "com/dalveren/sz/bizcommon/concurrent/SafeRunnable",
                "runnable"
            )
        }
    }
}

/*
 * Wraps a lambda as a Runnable that logs and swallows any Throwable it throws. Tracer markers
 * bracket the call only on the main looper's thread, and the end marker still runs after a caught
 * exception.
 */
package com.dalveren.friends.bizcommon.concurrent

import android.os.Looper
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.monitor.trace.Tracer

class SafeRunnable(val runnable: () -> Unit) : Runnable {
    override fun run() {
        val isMain = Looper.getMainLooper() == Looper.myLooper()
        if (isMain)
            Tracer.begin("run", "com/dalveren/friends/bizcommon/concurrent/SafeRunnable", "runnable")
        try {
            runnable()
        } catch (e: Throwable) {
            Logger.e(e, "SafeRunnable")
        }
        if (isMain)
            Tracer.end("run", "com/dalveren/friends/bizcommon/concurrent/SafeRunnable", "runnable")
    }
}

package com.dalveren.luban.common.lcp.collectors

import android.app.Activity
import com.dalveren.luban.common.lcp.LcpTracker
import com.dalveren.luban.common.lcp.TraceRegistry
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class ActivityCollector : LcpTracker {

    val registered = AtomicBoolean(false)

    fun scheduleCollection(activity: Activity) {
        // compareAndSet registers each instance at most once, even across threads. The flag is
        // never reset, and the registration itself runs asynchronously.
        if (registered.compareAndSet(false, true)) {
            // Registers this monitor for the activity on the worker thread
            ThreadUtils2.executor.execute {
                TraceRegistry.addMonitor(activity, this)
            }
        }
    }

    /** Takes this monitor off the activity's listener, on the worker thread as it was added. */
    fun unregister(activity: Activity) {
        ThreadUtils2.executor.execute {
            TraceRegistry.registry[activity.hashCode()]?.removeMonitor(this)
        }
    }
}

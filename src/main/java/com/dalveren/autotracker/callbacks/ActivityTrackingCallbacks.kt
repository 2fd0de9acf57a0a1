/*
 * Turns activity lifecycle events into page-tracking work on the data service executor. Resume
 * queues an enter task, pause queues an exit task, and destroy queues a further task. All three
 * use the same key from ViewKeys, so they refer to the same PageStore entry for one activity
 * instance. Every handler skips activities whose tracker is enabled, and the remaining callbacks
 * do nothing.
 */
package com.dalveren.autotracker.callbacks

import android.app.Activity
import android.os.SystemClock
import androidx.camera.camera2.internal.w0
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.autotracker.PageEnterTask
import com.dalveren.autotracker.PageExitTask
import com.dalveren.autotracker.ViewKeys
import com.dalveren.autotracker.interfaces.AutoTrackerProvider
import com.dalveren.shopeetracker.callbacks.TrackerLifecycleCallbacks
import com.dalveren.shopeetracker.manager.ExecutorsManager

class ActivityTrackingCallbacks : TrackerLifecycleCallbacks.Listener {
    override fun onActivityCreated(activity: Activity?) {
        // do nothing
    }

    override fun onActivityStarted(activity: Activity) {
        // do nothing
    }

    override fun onActivityResumed(activity: Activity) {
        val trackerInfo = (activity as? AutoTrackerProvider)?.getTracker()
        // Activities without a tracker, or whose tracker is disabled, go on to be tracked here.
        if (trackerInfo != null && trackerInfo.isEnabled) return

        val key = ViewKeys.keyOf(activity)
        if (key.isEmpty()) return
        // Wall-clock time becomes the event id suffix and start time, while elapsed realtime is
        // used to measure stay time.
        val currentTimeMillis = System.currentTimeMillis()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The simple class name serves as the base page type.
        val simpleName = activity::class.java.simpleName
        ExecutorProxy.executeOn(
            PageEnterTask(simpleName, trackerInfo, key, currentTimeMillis, elapsedRealtime),
            ExecutorsManager.dataService
        )
    }

    override fun onActivityPaused(activity: Activity) {
        val trackerInfo = (activity as? AutoTrackerProvider)?.getTracker()
        if (trackerInfo != null && trackerInfo.isEnabled) return

        val key = ViewKeys.keyOf(activity)
        if (key.isEmpty()) return
        // Only elapsed time is needed on exit, since the stay time is measured against the start
        // saved on resume.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val simpleName = activity::class.java.simpleName
        ExecutorProxy.executeOn(
            PageExitTask(key, trackerInfo, simpleName, elapsedRealtime),
            ExecutorsManager.dataService
        )
    }

    override fun onActivityStopped(activity: Activity) {
        // do nothing
    }

    override fun onActivityDestroyed(activity: Activity) {
        val trackerInfo = (activity as? AutoTrackerProvider)?.getTracker()
        if (trackerInfo != null && trackerInfo.isEnabled) return

        val key = ViewKeys.keyOf(activity)
        if (key.isEmpty()) return
        // runnable taking the page key; 10 selects its action
        ExecutorProxy.executeOn(
            w0(key, 10),
            ExecutorsManager.dataService
        )
    }

    override fun onAppInForeground(activity: Activity?) {
        // do nothing
    }

    override fun onAppInBackground(activity: Activity?) {
        // do nothing
    }
}

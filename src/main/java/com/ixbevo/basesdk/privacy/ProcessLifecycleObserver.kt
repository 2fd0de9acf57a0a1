/*
 * Tracks whether the app has any started activity and which activity started last, and forwards
 * creation, pause and resume callbacks to PrivacySecureFlagManager. As a broadcast receiver, it
 * turns the close-system-dialogs broadcast with reason homekey or recentapps into a call to
 * PrivacySecureFlagManager.onHomeOrRecents. It needs to be registered both as activity lifecycle
 * callbacks and as a receiver for that action for both paths to run. The manager reads
 * isInBackground and currentActivity back from it.
 */
package com.ixbevo.basesdk.privacy

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import text.LogHelper
import com.dalveren.monitor.trace.Tracer
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

object ProcessLifecycleObserver : BroadcastReceiver(), Application.ActivityLifecycleCallbacks {
    private const val TAG = "Privacy-ProcessLifecycleObserver"

    /**
     * Starts true, so before the first activity start the app counts as background and the
     * manager's delayed reset does nothing.
     */
    @JvmStatic
    var isInBackground = true
        private set
    /**
     * Count of started activities that have not yet stopped; the app is in the foreground while it
     * is above zero.
     */
    private var startedCount = 0
    val initialized = AtomicBoolean(false)
    /**
     * Set on each start and never cleared here, so it can refer to an activity that has already
     * stopped.
     */
    var currentActivity: WeakReference<Activity>? = null
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Tracer.begin("onActivityCreated", "com/ixbevo/basesdk/privacy/ProcessLifecycleObserver", "lifecycle")
        LogHelper.logDebug(TAG, "onActivityCreated, activity:${activity.describe()}")
        PrivacySecureFlagManager.onActivityCreated(activity)
        Tracer.end("onActivityCreated", "com/ixbevo/basesdk/privacy/ProcessLifecycleObserver", "lifecycle")
    }

    override fun onActivityPaused(activity: Activity) {
        LogHelper.logDebug(TAG, "onActivityPaused, activity:${activity.describe()}")
        PrivacySecureFlagManager.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        Tracer.begin("onActivityResumed", "com/ixbevo/basesdk/privacy/ProcessLifecycleObserver", "lifecycle")
        LogHelper.logDebug(TAG, "onActivityResumed, activity:${activity.describe()}")
        PrivacySecureFlagManager.onActivityResumed(activity)
        Tracer.end("onActivityResumed", "com/ixbevo/basesdk/privacy/ProcessLifecycleObserver", "lifecycle")
    }
    override fun onActivityStarted(activity: Activity) {
        Tracer.begin("onActivityStarted", "com/ixbevo/basesdk/privacy/ProcessLifecycleObserver", "lifecycle")
        LogHelper.logDebug(TAG, "onActivityStarted, activity:${activity.describe()}")
        currentActivity = WeakReference(activity)
        // Post-increment means only the move from 0 to 1 marks the foreground. Example: A starts
        // (1), B starts (2), A stops (1) and the app is still in the foreground; B stops (0) and
        // it is in the background.
        if (startedCount++ == 0) {
            LogHelper.logDebug(TAG, "app enter foreground")
            isInBackground = false
        }
        Tracer.end("onActivityStarted", "com/ixbevo/basesdk/privacy/ProcessLifecycleObserver", "lifecycle")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        LogHelper.logDebug(TAG, "onActivitySaveInstanceState, activity:${activity.describe()}")
    }

    override fun onActivityStopped(activity: Activity) {
        LogHelper.logDebug(TAG, "onActivityStopped, activity:${activity.describe()}")
        if (--startedCount == 0) {
            LogHelper.logDebug(TAG, "app enter background")
            isInBackground = true
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        LogHelper.logDebug(TAG, "onActivityDestroyed, activity:${activity.describe()}")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tracer.begin("onReceive", "com/ixbevo/basesdk/privacy/ProcessLifecycleObserver", "broadcast")
        // A null intent gives a null action, so the broadcast is ignored apart from tracing.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent?.action) {
            val reason = intent?.getStringExtra("reason")
            LogHelper.logInfo(TAG, "onReceive, reason:$reason")
            // Secure the current window when leaving via home or recents
            if ("recentapps" == reason || "homekey" == reason) {
                PrivacySecureFlagManager.onHomeOrRecents()
            }
        }
        Tracer.end("onReceive", "com/ixbevo/basesdk/privacy/ProcessLifecycleObserver", "broadcast")
    }
}

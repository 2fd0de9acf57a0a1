/*
 * Feeds activity lifecycle events into ToastManager's activity tracker and restarts the queue when
 * an activity comes to the foreground. Start and resume reset the manager's state to NOT_SHOWING
 * and post showNext, so a queued toast appears on the new current activity. Stop hides the toast
 * tied to the stopped activity. Created, resumed and started events are wrapped in Tracer
 * begin/end pairs.
 */
package com.dalveren.design.toast

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.monitor.trace.Tracer

internal class ToastLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Tracer.begin("onActivityCreated", "com/dalveren/design/toast/ToastManager\$activityLifecycleCallbacks\$2\$1", "lifecycle")
        ToastManager.activityTracker.onActivityCreated(activity, bundle)
        Tracer.end("onActivityCreated", "com/dalveren/design/toast/ToastManager\$activityLifecycleCallbacks\$2\$1", "lifecycle")
    }

    override fun onActivityDestroyed(activity: Activity) {
        ToastManager.activityTracker.onActivityDestroyed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        with(ToastManager.activityTracker) {
            (activityRecords[activity] as ActivityTracker.ActivityRecord?)?.state = ActivityTracker.ActivityState.PAUSED
            updateCurrentActivity()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/design/toast/ToastManager\$activityLifecycleCallbacks\$2\$1", "lifecycle")
        // Returning early when the activity is already current avoids restarting the queue while a
        // toast is showing; the trace is closed first so begin and end stay paired.
        if (ToastManager.activityTracker.currentActivity == activity) {
            Tracer.end("onActivityResumed", "com/dalveren/design/toast/ToastManager\$activityLifecycleCallbacks\$2\$1", "lifecycle")
            return
        }
        with(ToastManager.activityTracker) {
            (activityRecords[activity] as ActivityTracker.ActivityRecord?)?.state = ActivityTracker.ActivityState.RESUMED
            updateCurrentActivity()
        }

        // Cleared so that showNext is not blocked by a SHOWING state left over from the previous
        // activity.
        ToastManager.state = ToastState.NOT_SHOWING
        // Trigger toast display
        ToastManager.handlerLazy.value?.post {
            ToastManager.showNext()
        }
        Tracer.end("onActivityResumed", "com/dalveren/design/toast/ToastManager\$activityLifecycleCallbacks\$2\$1", "lifecycle")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        ToastManager.activityTracker.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityStarted(activity: Activity) {
        Tracer.begin("onActivityStarted", "com/dalveren/design/toast/ToastManager\$activityLifecycleCallbacks\$2\$1", "lifecycle")
        ToastManager.activityTracker.onActivityStarted(activity)
        ToastManager.state = ToastState.NOT_SHOWING
        // Trigger toast display
        ToastManager.handlerLazy.value?.post {
            ToastManager.showNext()
        }
        Tracer.end("onActivityStarted", "com/dalveren/design/toast/ToastManager\$activityLifecycleCallbacks\$2\$1", "lifecycle")
    }

    override fun onActivityStopped(activity: Activity) {
        // Checked before the tracker learns of the stop, since that update may change
        // currentActivity.
        if (ToastManager.activityTracker.currentActivity == activity) {
            ToastManager.currentToast?.hide()
            ToastManager.currentToast = null
        }
        ToastManager.activityTracker.onActivityStopped(activity)
    }
}

/*
 * Records the resumed activity by storing a weak reference in ActivityHolder.activityRef, and sets
 * it back to null when any activity pauses. The create, start and resume callbacks are each
 * wrapped in a Tracer begin/end pair under the "lifecycle" label. The remaining callbacks do
 * nothing, and none of this runs until the object is registered as the application's lifecycle
 * callbacks.
 */
package com.dalveren.dalnezo.auth.shpssdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.monitor.trace.Tracer
import java.lang.ref.WeakReference

/**
 * Keeps a weak reference to the currently resumed activity.
 */
class TopActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Tracer.begin("onActivityCreated", "com/dalveren/dalnezo/auth/shpssdk/TopActivityUtil\$init\$1", "lifecycle")
        Tracer.end("onActivityCreated", "com/dalveren/dalnezo/auth/shpssdk/TopActivityUtil\$init\$1", "lifecycle")
    }

    override fun onActivityStarted(activity: Activity) {
        Tracer.begin("onActivityStarted", "com/dalveren/dalnezo/auth/shpssdk/TopActivityUtil\$init\$1", "lifecycle")
        Tracer.end("onActivityStarted", "com/dalveren/dalnezo/auth/shpssdk/TopActivityUtil\$init\$1", "lifecycle")
    }

    override fun onActivityResumed(activity: Activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/dalnezo/auth/shpssdk/TopActivityUtil\$init\$1", "lifecycle")
        // A weak reference lets the activity be garbage-collected after it is destroyed, even if
        // the holder is never cleared.
        ActivityHolder.activityRef = WeakReference(activity)
        Tracer.end("onActivityResumed", "com/dalveren/dalnezo/auth/shpssdk/TopActivityUtil\$init\$1", "lifecycle")
    }

    override fun onActivityPaused(activity: Activity) {
        // This does not check whether the paused activity is the stored one, so the reference
        // stays null from one activity's pause until the next activity resumes.
        ActivityHolder.activityRef = null
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}

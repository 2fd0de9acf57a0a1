package com.dalveren.app.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/**
 * Follows the application's activities and keeps a weak reference to the one on top (the last one
 * created or resumed), for the helpers that must show something over the current screen.
 */
class ApplicationManager(val application: Application) : Application.ActivityLifecycleCallbacks {

    @JvmField
    var topActivityRef: Reference<Activity> = WeakReference(null)

    init {
        application.registerActivityLifecycleCallbacks(this)
        instance = this
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        topActivityRef = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        topActivityRef = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (topActivityRef.get() === activity) {
            topActivityRef = WeakReference(null)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        /** The last manager made (the application component's), for callers that reach it statically. */
        @JvmField
        var instance: ApplicationManager? = null
    }
}

/*
 * Lifecycle callbacks that hand each activity to AutoSize.setDensity when it is created and again
 * on every resume; the other lifecycle events do nothing.
 */
package com.ixbevo.merge_common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AutoSizeActivityCallbacks : Application.ActivityLifecycleCallbacks{
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AutoSize.setDensity(activity, "onActivityCreated")
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Because this runs on every resume, an activity's metrics are overwritten each time it
        // returns to the foreground, not only when it is created.
        AutoSize.setDensity(activity, "onActivityResumed")
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}

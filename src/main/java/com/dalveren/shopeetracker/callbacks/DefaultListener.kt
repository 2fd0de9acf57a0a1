package com.dalveren.shopeetracker.callbacks

import android.app.Activity

/**
 * A lifecycle listener that does nothing; subclasses override the callbacks they need.
 */
open class DefaultListener : TrackerLifecycleCallbacks.Listener {
    override fun onActivityCreated(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onAppInForeground(activity: Activity) {}
    override fun onAppInBackground(activity: Activity) {}
}

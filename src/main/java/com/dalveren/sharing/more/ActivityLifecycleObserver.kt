/*
 * Application-wide lifecycle callback that holds a one-shot resume action and a one-shot destroy
 * action. Each action is cleared right after it runs, so it fires only on the next resume or
 * destroy of any activity in the app.
 */
package com.dalveren.sharing.more

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
    var resumeAction: (() -> Unit)? = null

    var destroyAction: (() -> Unit)? = null
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }

    override fun onActivityStarted(activity: Activity) { }

    override fun onActivityResumed(activity: Activity) {
        resumeAction?.invoke()
        // Clearing it means later resumes do nothing until a new action is set.
        resumeAction = null
    }

    override fun onActivityPaused(activity: Activity) {
        "FJOEIJF $activity paused".let { println(it) }
    }

    override fun onActivityStopped(activity: Activity) {
        "FJOEIJF $activity stopped".let { println(it) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        "FJOEIJF $activity saveInstanceState".let { println(it) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        destroyAction?.invoke()
        destroyAction = null
    }


}

package com.dalveren.app.application.shopeetask

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.app.ui.home.HomeActivity

/**
 * Follows the start-up for StartupTracker: when the home screen first resumes, the tracker's first
 * layout and first draw listeners go on its window, on the tracker's main handler; the first other
 * screen opened after it counts as the user's first interaction (setUserInteract with its name).
 */
class StartupActivityCallback(private val tracker: StartupTracker) : Application.ActivityLifecycleCallbacks {

    private var homeShown = false

    override fun onActivityResumed(activity: Activity) {
        if (homeShown || activity !is HomeActivity) {
            return
        }
        homeShown = true
        val view = activity.window.decorView
        val handler = tracker.mainHandler
        view.viewTreeObserver.addOnGlobalLayoutListener(tracker.FirstLayoutListener(view, handler))
        view.viewTreeObserver.addOnDrawListener(tracker.DrawListener(view, handler))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (homeShown && activity !is HomeActivity) {
            tracker.setUserInteract(activity.javaClass.simpleName)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}

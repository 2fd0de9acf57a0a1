package com.dalveren.app.application.shopeetask

import android.app.Activity
import android.os.SystemClock
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.e2ereporting.FlowReporter
import com.ixbevo.merge_common.services.ActivityLifecycleHook

/**
 * The end-to-end report's page tracking: each resumed activity counts as a page view, and when it
 * pauses the time it was shown is reported as its page duration (pages named by activity class).
 */
class E2eLifecycleCallback : ActivityLifecycleHook.ApplicationLifecycleListener {
    private var resumedAt = 0L

    override fun onApplicationCreated(application: ShopeeApplication, activity: Activity) {}

    override fun onApplicationDestroyed(application: ShopeeApplication, activity: Activity) {}

    override fun onActivityCreated(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        resumedAt = SystemClock.elapsedRealtime()
        FlowReporter.reportPageView(activity.javaClass.simpleName, "native", null)
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedAt > 0L) {
            FlowReporter.reportPageDuration(SystemClock.elapsedRealtime() - resumedAt, activity.javaClass.simpleName, "native", null)
            resumedAt = 0L
        }
    }
}

/*
 * Records each activity resume: it builds a one-line description of the screen for the analytics
 * user tracker and logs a UPV event with the page name and any auto-tracker description. The
 * created, started and resumed callbacks are wrapped in Tracer begin/end pairs that share the
 * method name, class path and category. The other callbacks do nothing.
 */
package com.dalveren.app.tracking.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.splogger.entity.UPVData
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.autotracker.interfaces.AutoTrackerProvider
import com.dalveren.monitor.trace.Tracer

class ActivityLifeCycleTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/app/tracking/activity/ActivityLifeCycleTracker", "lifecycle")
        if (activity == null) {
            // Every exit path must close the trace opened above, so begin and end calls stay
            // paired.
            Tracer.end("onActivityResumed", "com/dalveren/app/tracking/activity/ActivityLifeCycleTracker", "lifecycle")
            return
        }
        val stringBuilder = StringBuilder()

        // Pages with a URL get it without its query string, e.g. "shop/item?id=5" becomes
        // "shop/item". Other activities get only the name and a hashCode-based id.
        if (activity is BaseActivity2 && activity.getPageUrl() != null) {
            stringBuilder.append(getActivityName(activity)).append(" | ")
                    .append("url: ").append(activity.getPageUrl().split('?')[0]).append(" | ")
                    .append("id:").append(activity.hashCode())
        } else {
            stringBuilder.append(getActivityName(activity)).append(" | ")
                    .append("id:").append(activity.hashCode())
        }
        lazyService.log(stringBuilder.toString())
        // Activities that do not implement AutoTrackerProvider give a null description in the UPV
        // event.
        val tracker = activity as? AutoTrackerProvider
        val trackerInfo = tracker?.getTracker()
        SpLoggerHelper.logEvent("UPV", UPVData(getActivityName(activity), trackerInfo?.description))
        Tracer.end("onActivityResumed", "com/dalveren/app/tracking/activity/ActivityLifeCycleTracker", "lifecycle")
    }

    override fun onActivityStarted(activity: Activity) {
        Tracer.begin("onActivityStarted", "com/dalveren/app/tracking/activity/ActivityLifeCycleTracker", "lifecycle")
        Tracer.end("onActivityStarted", "com/dalveren/app/tracking/activity/ActivityLifeCycleTracker", "lifecycle")
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Tracer.begin("onActivityCreated", "com/dalveren/app/tracking/activity/ActivityLifeCycleTracker", "lifecycle")
        Tracer.end("onActivityCreated", "com/dalveren/app/tracking/activity/ActivityLifeCycleTracker", "lifecycle")
    }

    companion object {
        @JvmStatic
        fun getActivityName(activity: Activity): String {
            return if (activity is BaseActivity2) {
                activity.getPageName()
            } else {
                activity.javaClass.simpleName
            }
        }
    }

    /**
     * Resolved once, on the first resume. The !! throws if the user component is still null at
     * that moment.
     */
    private val lazyService by lazy {
        ShopeeApplication.getInstance().userComponent!!.analyticsUserTracker
    }

}

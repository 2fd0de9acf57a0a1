/*
 * Lifecycle callbacks that feed page-navigation tracking. When an activity is created, its page id
 * is reported to PageJumpTracker as a jump; when it starts, the same id becomes
 * PageJumpTracker.currentPageId. HomeActivity is skipped in both cases. React activities are keyed
 * by their page tracking id, and other activities by class name plus the name from
 * TrackingHelper.getPageName. Created, started and resumed are wrapped in matching Tracer
 * begin/end calls; the other callbacks do nothing.
 */
package com.dalveren.app.tracking.trackingv3

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.app.react.ReactActivityBase
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.monitor.trace.Tracer

class NavigationTrackCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Tracer.begin(
            "onActivityCreated",
            "com/dalveren/app/tracking/trackingv3/NavigationTrackUtil\$init\$1", "lifecycle"
        )
        // The early return must close the trace itself, otherwise the begin above is left
        // unpaired.
        if (activity is HomeActivity) {
            Tracer.end(
                "onActivityCreated",
                "com/dalveren/app/tracking/trackingv3/NavigationTrackUtil\$init\$1", "lifecycle"
            )
            return
        }
        if (activity is ReactActivityBase) {
            // React pages are identified by their page id (bundle/module), e.g. "ReactActivity|mall/HOME",
            // not by the shared activity class.
            PageJumpTracker.trackPageJump("ReactActivity|${activity.pageTracking.pageTrackingInfo.pageId}")
        } else {
            val className = activity.javaClass.simpleName
            val pageName = TrackingHelper.getPageName(activity)
            // Example: a ProductActivity whose pageUrl is "rn/PRODUCT?id=1" gets
            // "ProductActivity|rn/PRODUCT"; when getPageName just returns the class name, the id
            // is the bare class name.
            val pageId = if (className != pageName) {
                "$className|${pageName}"
            } else {
                className
            }
            PageJumpTracker.trackPageJump(pageId)
        }
        Tracer.end(
            "onActivityCreated",
            "com/dalveren/app/tracking/trackingv3/NavigationTrackUtil\$init\$1", "lifecycle"
        )
    }

    override fun onActivityStarted(activity: Activity) {
        Tracer.begin(
            "onActivityStarted",
            "com/dalveren/app/tracking/trackingv3/NavigationTrackUtil\$init\$1", "lifecycle"
        )
        if (activity is HomeActivity) {
            Tracer.end(
                "onActivityStarted",
                "com/dalveren/app/tracking/trackingv3/NavigationTrackUtil\$init\$1", "lifecycle"
            )
            return
        }
        // Builds the id the same way as onActivityCreated; the two must stay in step so that the
        // current page matches the recorded jump.
        if (activity is ReactActivityBase) {
            PageJumpTracker.currentPageId =
                "ReactActivity|${activity.pageTracking.pageTrackingInfo.pageId}"
        } else {
            val className = activity.javaClass.simpleName
            val pageName = TrackingHelper.getPageName(activity)
            val pageId = if (className != pageName) {
                "$className|${pageName}"
            } else {
                className
            }
            PageJumpTracker.currentPageId = pageId
        }
        Tracer.end(
            "onActivityStarted",
            "com/dalveren/app/tracking/trackingv3/NavigationTrackUtil\$init\$1", "lifecycle"
        )
    }

    /**
     * Only traced; tracking state is untouched on resume.
     */
    override fun onActivityResumed(activity: Activity) {
        Tracer.begin(
            "onActivityResumed",
            "com/dalveren/app/tracking/trackingv3/NavigationTrackUtil\$init\$1", "lifecycle"
        )
        Tracer.end(
            "onActivityResumed",
            "com/dalveren/app/tracking/trackingv3/NavigationTrackUtil\$init\$1", "lifecycle"
        )
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}

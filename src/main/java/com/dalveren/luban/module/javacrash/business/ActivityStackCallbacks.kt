/*
 * Keeps ActivityStack.activities in step with the activity lifecycle: each created activity is
 * added wrapped in a WeakActivityRef, and removed when destroyed. Create, start and resume are
 * wrapped in Tracer begin/end pairs under "lifecycle"; pause, stop and save-state do nothing.
 */
package com.dalveren.luban.module.javacrash.business

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.monitor.trace.Tracer

class ActivityStackCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        // The start and resume spans enclose no work, so they only mark when the callback ran.
        Tracer.begin("onActivityStarted", "com/dalveren/luban/module/javacrash/business/ActivityStackManager\$init\$1", "lifecycle")
        Tracer.end("onActivityStarted", "com/dalveren/luban/module/javacrash/business/ActivityStackManager\$init\$1", "lifecycle")
    }

    override fun onActivityDestroyed(activity: Activity) {
        // A fresh wrapper is built here, so this removes the entry added at creation only if
        // WeakActivityRef equality matches on the wrapped activity.
        ActivityStack.activities.remove(ActivityStack.WeakActivityRef(activity))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Tracer.begin("onActivityCreated", "com/dalveren/luban/module/javacrash/business/ActivityStackManager\$init\$1", "lifecycle")
        // The add sits between begin and end so the traced span covers it.
        ActivityStack.activities.add(ActivityStack.WeakActivityRef(activity))
        Tracer.end("onActivityCreated", "com/dalveren/luban/module/javacrash/business/ActivityStackManager\$init\$1", "lifecycle")
    }

    override fun onActivityResumed(activity: Activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/luban/module/javacrash/business/ActivityStackManager\$init\$1", "lifecycle")
        Tracer.end("onActivityResumed", "com/dalveren/luban/module/javacrash/business/ActivityStackManager\$init\$1", "lifecycle")
    }
}

/*
 * Counts activities that are created or started, minus those that are stopped, and feeds
 * AspectTracker with launch markers. When the count is zero on a create or a start, the tracker's
 * last update time is reset and the first-launch markers start. The start and resume callbacks
 * then end one phase and open the next. When a stop brings the count back to zero, preWarnEnabled
 * is turned off and the tracker is cleared.
 */
package com.dalveren.alpha.alphastart

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.monitor.trace.Tracer

internal class AlphaDataLifeCallback(var taskManager: TaskManager) : Application.ActivityLifecycleCallbacks {
    /**
     * Goes up once per activity, either on create or on a start with no create before it, and goes
     * down on each stop.
     */
    private var activityCount = 0
    /**
     * Holds activities that have been created but not yet started; onActivityStarted and
     * onActivityDestroyed remove them.
     */
    private val createdActivities = mutableSetOf<Activity>()
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Tracer.begin("onActivityCreated", "com/dalveren/alpha/alphastart/AlphaDataLifeCallback", "lifecycle")
        if (activityCount == 0) {
            // The local is inverted: 1 means preWarnEnabled is false, and only in that case is the
            // tracker cleared before the launch markers start.
            val preWarnState = if (taskManager.recordManager.preWarnEnabled) 0 else 1
            if (preWarnState == 1) {
                AspectTracker.clear()
            }
            val lastUpdate = AlphaManager.getInstance().currentTime()
            AspectTracker.updateLastUpdateTime(lastUpdate)
            AspectTracker.markStarted(
                "First_Activity_Launch#total_launch_time#homeActivityOnCreateStart#Launch_Image_Local#Launch_Image_Remote#Launch_BE_Image_Local#Launch_BE_Image_Remote#Homepage_init_template_local#Homepage_init_template_remote",
                "com/dalveren/alpha/alphastart/AlphaDataLifeCallback#firstActivityStart"
            )
        }
        ++activityCount
        createdActivities.add(activity)
        Tracer.end("onActivityCreated", "com/dalveren/alpha/alphastart/AlphaDataLifeCallback", "lifecycle")
    }

    override fun onActivityResumed(activity: Activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/alpha/alphastart/AlphaDataLifeCallback", "lifecycle")
        AspectTracker.markStarted(
            "ActivityResumeFullTime",
            "com/dalveren/alpha/alphastart/AlphaDataLifeCallback#alphaActivityResumed"
        )
        AspectTracker.markEnded(
            "First_Activity_Launch#homeActivityOnStartResume",
            "com/dalveren/alpha/alphastart/AlphaDataLifeCallback#onActivityResumed"
        )
        Tracer.end("onActivityResumed", "com/dalveren/alpha/alphastart/AlphaDataLifeCallback", "lifecycle")
    }

    override fun onActivityStarted(activity: Activity) {
        Tracer.begin("onActivityStarted", "com/dalveren/alpha/alphastart/AlphaDataLifeCallback", "lifecycle")
        if (activityCount == 0) {
            val lastUpdate = AlphaManager.getInstance().currentTime()
            AspectTracker.updateLastUpdateTime(lastUpdate)
            AspectTracker.markStarted(
                "First_Activity_Launch#total_launch_time#homeActivityOnCreateStart#Launch_Image_Local#Launch_Image_Remote#Launch_BE_Image_Local#Launch_BE_Image_Remote#Homepage_init_template_local#Homepage_init_template_remote",
                "com/dalveren/alpha/alphastart/AlphaDataLifeCallback#firstActivityStart"
            )
        }
        // Example: a launch creates A and the count goes from 0 to 1; the start then removes A
        // from the set without counting it. After a stop brings the count to 0, restarting A finds
        // it absent from the set, so it is counted again.
        if (!createdActivities.remove(activity)) {
            ++activityCount
        }
        // Ends the create-to-start phase and opens start-to-resume, which onActivityResumed
        // closes.
        AspectTracker.markStarted(
            "homeActivityOnStartResume",
            "com/dalveren/alpha/alphastart/AlphaDataLifeCallback#alphaActivityStarted"
        )
        AspectTracker.markEnded(
            "homeActivityOnCreateStart",
            "com/dalveren/alpha/alphastart/AlphaDataLifeCallback#onActivityStarted"
        )
        Tracer.end("onActivityStarted", "com/dalveren/alpha/alphastart/AlphaDataLifeCallback", "lifecycle")
    }

    override fun onActivityStopped(activity: Activity) {
        --activityCount
        if (activityCount == 0) {
            taskManager.recordManager.preWarnEnabled = false
            AspectTracker.clear()
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        createdActivities.remove(activity)
    }

}

/*
 * Keeps the current flow's activity reference in step with the app-wide activity lifecycle, once
 * FlowStateManager registers it. Each callback acts only when the activity's class is listed by
 * the current flow's getFlowActivities(); with no current flow, nothing matches. Creation and
 * resume point the flow at the activity, start also runs startFlow() once, and destroying the
 * referenced activity clears the reference and schedules clearTask.
 */
package com.dalveren.app.ui.auth2.flow

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.app.ui.auth2.BaseLoginSignUpActivity

class FlowLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        // The match compares javaClass with ==, so a subclass of a listed activity is not treated
        // as part of the flow.
        if (FlowStateManager.isActivityInFlow(
                activity,
                FlowStateManager.current?.getFlowActivities()
            )
        ) {
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (FlowStateManager.isActivityInFlow(
                activity,
                FlowStateManager.current?.getFlowActivities()
            )
        ) {
            FlowStateManager.current?.setActivity(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (FlowStateManager.isActivityInFlow(
                activity,
                FlowStateManager.current?.getFlowActivities()
            )
        ) {
            // Mirrors the start-once logic in attach(), so a flow built without an Activity starts
            // when its first listed activity starts.
            FlowStateManager.current?.apply {
                if (!started) {
                    started = true
                    startFlow()
                }
                setActivity(activity)
                if(activity is BaseLoginSignUpActivity) {
                }
            }

        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (FlowStateManager.isActivityInFlow(
                activity,
                FlowStateManager.current?.getFlowActivities()
            )
        ) {
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (FlowStateManager.isActivityInFlow(
                activity,
                FlowStateManager.current?.getFlowActivities()
            )
        ) {
            FlowStateManager.current?.setActivity(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        if (FlowStateManager.isActivityInFlow(
                activity,
                FlowStateManager.current?.getFlowActivities()
            )
        ) {
            FlowStateManager.current?.apply {
                // Release the destroyed activity and schedule the delayed clear task
                if (activityRef?.get() == activity) {
                    activityRef?.clear()
                    // Cancelling first means repeated destroys within 400 ms leave a single
                    // pending clearTask.
                    handler.removeCallbacks(clearTask)
                    handler.postDelayed(clearTask, 400L)
                }
            }
        }
    }

}

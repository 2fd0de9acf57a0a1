/*
 * Registers the activity lifecycle callbacks used at startup: trackers for activity tracking,
 * density changes, the session's activity and app lifecycle, launch monitoring and the activity
 * stack. When authentication is supported it adds an authentication listener to the user
 * component's lifecycle hub and, with background timing on, starts a cancellable scope built from
 * the background time and an expiry-time save routine.
 */
package com.dalveren.app.application.shopeetask

import com.dalveren.app.activity.stack.ActivityLifecycleTracker2
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.authentication.AuthenticationLifecycleCallback
import com.dalveren.app.authentication.AuthenticationManager
import com.dalveren.app.authentication.CancellableScope
import com.dalveren.app.authentication.ExpiryTimeSaveCoroutine
import com.dalveren.app.tracking.activity.ActivityLifeCycleTracker
import com.dalveren.app.ui.base.ActivityDensityChangeDetector
import com.dalveren.app.ui.home.native_home.monitor.LaunchLifeCallback

class LifecycleRegisterTask(application: ShopeeApplication) : BaseConfigTask(
    "RegisterUserComponentLifecycle",
    false,
    application
) {
    override fun execute(s: String) {
        val app = application
        val component = app.sessionHolder
        // Android calls registered callbacks in registration order, so these trackers receive each
        // event in the order listed.
        app.registerActivityLifecycleCallbacks(ActivityLifeCycleTracker())
        app.registerActivityLifecycleCallbacks(ActivityDensityChangeDetector())
        // sessionHolder must be non-null; otherwise the !! throws here with only the first two
        // callbacks already registered.
        app.registerActivityLifecycleCallbacks(component!!.activityTracker)
        app.registerActivityLifecycleCallbacks(component.appLifecycleTracker)
        app.registerActivityLifecycleCallbacks(LaunchLifeCallback.instance)
        val activityStack = ActivityStackManager2.activityStack
        app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker2())

        if (AuthenticationManager.isSupported) {
            // userComponent must also be non-null here, or the !! throws before the listener is
            // added.
            val pollingStore = ShopeeApplication.getInstance().userComponent!!.activityLifecycleHub
            pollingStore.addListener(AuthenticationLifecycleCallback())

            if (AuthenticationManager.enableBackgroundTiming) {
                CancellableScope(
                    AuthenticationManager.backgroundTimeMs.toLong(),
                    ExpiryTimeSaveCoroutine()
                )
                    .apply {
                        start()
                    }
            }
        }
    }
}

package com.dalveren.app.ui.auth2.flow

import android.app.Activity
import com.dalveren.app.application.ShopeeApplication

object FlowStateManager {
    private var callbacksRegistered = false
    fun isActivityInFlow(
        activity: Activity,
        flowActivities: Array<Class<out Activity>>?
    ): Boolean {
        // Matches exact classes, so subclasses of listed activities do not count. A null list (no
        // current flow) gives false.
        return flowActivities?.any { it == activity.javaClass } == true
    }

    /**
     * Every attach() calls this, and the flag keeps the callbacks from being registered more than
     * once.
     */
    fun setupLifeCycleListener(): Unit {
        if (!callbacksRegistered) {
            ShopeeApplication.getInstance().registerActivityLifecycleCallbacks(
                FlowLifecycleCallbacks()
            )
            callbacksRegistered = true
        }
    }

    @JvmField
    var current: FlowController? = null

    /**
     * The current flow as the contract type a page needs (OtpView, SppLoginView...), or null when
     * there is no flow; a flow that does not implement it throws ClassCastException.
     */
    fun <T> getCurrent(type: Class<T>): T? = current?.let { type.cast(it) }
}

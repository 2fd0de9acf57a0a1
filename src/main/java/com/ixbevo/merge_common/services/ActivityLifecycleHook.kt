/*
 * Declares the contract for a hook on activity lifecycles. It covers a pair of predicates marking
 * where a range of activities to finish starts and ends, the current activity, the foreground
 * state and callbacks before each lifecycle step. ApplicationLifecycleListener carries
 * application- and activity-level events. NoOpActivityLifecycleHook gives those events empty
 * bodies, so subclasses override only what they need.
 */
package com.ixbevo.merge_common.services

import android.app.Activity
import com.dalveren.app.application.ShopeeApplication

interface ActivityLifecycleHook {

    companion object {

        val initialValue = 0
    }

    /**
     * feature decides where the range starts and callbacks decides where it ends, as described on
     * the two function interfaces below.
     */
    fun registerCallbacks(
        feature: StartFunction,
        callbacks: EndFunction
    )

    /**
     * Tells whether an activity is the one where the range of activities to finish starts.
     */
    fun interface StartFunction {
        fun invoke(activity: Activity): Boolean
    }

    /**
     * Tells whether an activity is the one where the range of activities to finish ends.
     */
    fun interface EndFunction {
        fun invoke(activity: Activity): Boolean
    }

    /**
     * The result is nullable, so callers must handle the case where no activity is known.
     */
    fun getCurrentActivity(): Activity?

    fun onActivityPreCreated(activity: Activity)

    fun onActivityPreStarted(activity: Activity)

    fun onActivityPreResumed(activity: Activity)

    fun onActivityPrePaused(activity: Activity)

    fun onActivityPreStopped(activity: Activity)

    fun onActivityPreDestroyed(activity: Activity)

    fun isForeground(): Boolean

    interface ApplicationLifecycleListener {

        fun onApplicationCreated(application: ShopeeApplication, activity: Activity)

        fun onApplicationDestroyed(application: ShopeeApplication, activity: Activity)

        fun onActivityCreated(activity: Activity)

        fun onActivityStarted(activity: Activity)

        fun onActivityResumed(activity: Activity)

        fun onActivityPaused(activity: Activity)

        fun onActivityStopped(activity: Activity)

        fun onActivityDestroyed(activity: Activity)
    }

    /**
     * Implements only ApplicationLifecycleListener, not the outer interface.
     */
    open class NoOpActivityLifecycleHook : ApplicationLifecycleListener {

        /** The app came to the foreground; hooks may override it under either name. */
        override fun onApplicationCreated(application: ShopeeApplication, activity: Activity) {
            onAppForeground(application, activity)
        }

        open fun onAppForeground(application: ShopeeApplication, activity: Activity) {
        }

        override fun onApplicationDestroyed(application: ShopeeApplication, activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        /**
         * Marked final together with onActivityStopped, so subclasses can't react to pause or stop
         * through this class and both stay empty.
         */
        final override fun onActivityPaused(activity: Activity) {
        }

        final override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }
}

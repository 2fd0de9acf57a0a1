package com.dalveren.luban.common.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext

/**
 * Hands the application's activity callbacks, the pre and post phases included, to the
 * registered ActivityLifecycleListeners. It registers itself with the application when the first
 * listener comes and unregisters when the last one goes.
 */
object ActivityLifecycleRegistry : Application.ActivityLifecycleCallbacks {

    private const val TAG = "ActivityLifecycleRegistry"

    private val listeners = mutableListOf<ActivityLifecycleListener>()

    private var registered = false

    private val application: Application?
        get() = AppContext.application
            ?: AppContext.context as? Application
            ?: AppContext.context?.applicationContext as? Application

    @JvmStatic
    fun register(listener: ActivityLifecycleListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
            if (!registered) {
                application?.let {
                    it.registerActivityLifecycleCallbacks(this)
                    registered = true
                }
            }
        }
    }

    @JvmStatic
    fun unregister(listener: ActivityLifecycleListener) {
        synchronized(listeners) {
            listeners.remove(listener)
            if (listeners.isEmpty() && registered) {
                application?.let {
                    it.unregisterActivityLifecycleCallbacks(this)
                    registered = false
                }
            }
        }
    }

    /** Calls every listener on a copy of the list; one that throws does not stop the others. */
    private inline fun dispatch(call: (ActivityLifecycleListener) -> Unit) {
        val copy = synchronized(listeners) { listeners.toList() }
        copy.forEach {
            try {
                call(it)
            } catch (e: Throwable) {
                LLog.e(TAG, e, "")
            }
        }
    }

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) =
        dispatch { it.onActivityPreCreated(activity) }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        dispatch { it.onActivityCreated(activity, savedInstanceState) }

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) =
        dispatch { it.onActivityPostCreated(activity) }

    override fun onActivityPreStarted(activity: Activity) = dispatch { it.onActivityPreStarted(activity) }

    override fun onActivityStarted(activity: Activity) = dispatch { it.onActivityStarted(activity) }

    override fun onActivityPostStarted(activity: Activity) = dispatch { it.onActivityPostStarted(activity) }

    override fun onActivityPreResumed(activity: Activity) = dispatch { it.onActivityPreResumed(activity) }

    override fun onActivityResumed(activity: Activity) = dispatch { it.onActivityResumed(activity) }

    override fun onActivityPostResumed(activity: Activity) = dispatch { it.onActivityPostResumed(activity) }

    override fun onActivityPaused(activity: Activity) = dispatch { it.onActivityPaused(activity) }

    override fun onActivityStopped(activity: Activity) = dispatch { it.onActivityStopped(activity) }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
        dispatch { it.onActivitySaveInstanceState(activity) }

    override fun onActivityDestroyed(activity: Activity) = dispatch { it.onActivityDestroyed(activity) }
}

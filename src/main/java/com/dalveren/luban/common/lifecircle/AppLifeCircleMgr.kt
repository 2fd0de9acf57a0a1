/*
 * Fans out Android activity lifecycle events to any number of LifeCycleCallback listeners, with
 * only one registration of this object on the Application. The register and unregister methods
 * move to the main thread before they change the shared list and the registered flag. When
 * ToggleConfig.enabled is true they use ThreadUtils2; otherwise they run inline or launch on the
 * main dispatcher. The object registers itself with the Application when a listener is added and
 * an Application can be found, and unregisters once the list is empty. Each lifecycle override
 * copies the list under its lock, calls each listener inside its own try/catch, and reports the
 * elapsed time to LaunchTracker.
 */
package com.dalveren.luban.common.lifecircle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.luban.threads.LaunchTracker
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.toggle.ToggleConfig
import com.dalveren.monitor.trace.Tracer
import kotlinx.coroutines.launch

/**
 * Application.ActivityLifecycleCallbacks管理类
 */
object AppLifeCircleMgr : Application.ActivityLifecycleCallbacks {
    /**
     * Guarded by synchronizing on the list itself. Duplicates are allowed, so adding the same
     * listener twice makes it receive every event twice.
     */
    private val callbacks by synchronizedLazy { mutableListOf<LifeCycleCallback>() }
    /**
     * Read and written only in addCallback and removeCallback, which register and unregister run
     * on the main thread. It stops the object from being registered with the Application more than
     * once.
     */
    private var registered = false

    /**
     * 外部调用用
     */
    @JvmStatic
    fun register(callback: LifeCycleCallback) {
        // Resolution order: the context itself if it is an Application, then
        // AppContext.application, then the context's applicationContext if that is an Application.
        // The result may be null; the listener is still stored, and registration waits for a later
        // add that resolves an Application.
        val application = when (val context = AppContext.context) {
            is Application -> context
            else -> AppContext.application ?: if (AppContext.context?.applicationContext is Application) {
                    AppContext.context?.applicationContext as Application
                } else {
                    null
                }
        }

        // From a background thread every branch is asynchronous. An event dispatched before the
        // posted add has run will not reach this listener.
        if (ToggleConfig.enabled) {
            ThreadUtils2.runOnMainThread {
                addCallback(callback, application)
            }
        } else {
            if (ThreadUtils2.isMainThread()) {
                addCallback(callback, application)
            } else {
                LubanScope.launch(AppDispatchers.mainDispatcher) {
                    addCallback(callback, application)
                }
            }
        }
    }

    private fun addCallback(callback: LifeCycleCallback, application: Application?) {
        synchronized(callbacks) {
            callbacks.add(callback)
        }
        // Registration happens once. If the first add had a null Application, the next add that
        // resolves one performs it.
        if (application != null && !registered) {
            application.registerActivityLifecycleCallbacks(this)
            registered = true
        }
    }

    /**
     * 外部调用
     */
    fun unregister(callback: LifeCycleCallback) {
        // Uses the same main-thread routing as register. An unregister posted from a background
        // thread therefore runs after any earlier posted register from the same path.
        if (ToggleConfig.enabled) {
            ThreadUtils2.runOnMainThread {
                removeCallback(callback)
            }
        } else {
            if (ThreadUtils2.isMainThread()) {
                removeCallback(callback)
            } else {
                LubanScope.launch(AppDispatchers.mainDispatcher) {
                    removeCallback(callback)
                }
            }
        }
    }

    /**
     * The list's remove drops only the first matching entry. A listener added twice still receives
     * events after one removal.
     */
    internal fun removeCallback(callback: LifeCycleCallback) {
        synchronized(callbacks) {
            callbacks.remove(callback)
        }

        val application = when (val context = AppContext.context) {
            is Application -> context
            else -> AppContext.application ?: AppContext.context?.applicationContext as? Application
        }
        application?.let {
            // Unregisters only when the list is empty and the object is currently registered. If
            // no Application resolves here, the flag stays true and the object stays attached.
            if (callbacks.size == 0 && registered) {
                if (LLog.enabled) {
                    LLog.v(TAG, "member size is 0")
                }
                application.unregisterActivityLifecycleCallbacks(this@AppLifeCircleMgr)
                registered = false
            }
        }
    }

    /**
     * The Tracer.begin/end pair sits outside the try, so end still runs when the copy, dispatch or
     * timing throws. In that case the outer catch only logs the failure.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Tracer.begin("onActivityCreated", TRACE_CLASS, "lifecycle")
        try {
            val start = SystemClock.uptimeMillis()
            // Listeners are called on a snapshot. A listener that registers or unregisters during
            // dispatch changes the shared list, not the one being iterated, and the change takes
            // effect from the next event.
            val safeCallbacks = mutableListOf<LifeCycleCallback>()
            synchronized(callbacks) {
                safeCallbacks.addAll(callbacks)
            }
            safeCallbacks.forEach {
                // A per-listener catch: one listener's failure is reported through
                // ExceptionReporter2, and the remaining listeners still run.
                try {
                    it.onActivityCreated(activity, savedInstanceState)
                } catch (e: Throwable) {
                    ExceptionReporter2.reportError(e)
                }
            }
            // Covers all listeners together. For example, start 1000 and end 1012 give 12 ms,
            // recorded under this method's label.
            val duration = SystemClock.uptimeMillis() - start
            LaunchTracker.addDuration(duration, "AppLifeCircleMgr.onActivityCreated", true)
        } catch (e: Throwable) {
            LLog.e(TAG, e, "")
        }
        Tracer.end("onActivityCreated", TRACE_CLASS, "lifecycle")
    }

    /**
     * Same snapshot, per-listener catch and timing as onActivityCreated, but without Tracer
     * markers.
     */
    override fun onActivityDestroyed(activity: Activity) {
        try {
            val start = SystemClock.uptimeMillis()
            val safeCallbacks = mutableListOf<LifeCycleCallback>()
            synchronized(callbacks) {
                safeCallbacks.addAll(callbacks)
            }
            safeCallbacks.forEach {
                try {
                    it.onActivityDestroyed(activity)
                } catch (e: Throwable) {
                    ExceptionReporter2.reportError(e)
                }
            }
            val duration = SystemClock.uptimeMillis() - start
            LaunchTracker.addDuration(duration, "AppLifeCircleMgr.onActivityDestroyed", true)
        } catch (e: Throwable) {
            LLog.e(TAG, e, "")
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            val start = SystemClock.uptimeMillis()
            val safeCallbacks = mutableListOf<LifeCycleCallback>()
            synchronized(callbacks) {
                safeCallbacks.addAll(callbacks)
            }
            safeCallbacks.forEach {
                try {
                    it.onActivityPaused(activity)
                } catch (e: Throwable) {
                    ExceptionReporter2.reportError(e)
                }
            }
            val duration = SystemClock.uptimeMillis() - start
            LaunchTracker.addDuration(duration, "AppLifeCircleMgr.onActivityPaused", true)
        } catch (e: Throwable) {
            LLog.e(TAG, e, "")
        }
    }

    /**
     * Traced like onActivityCreated because it passes the same TRACE_CLASS and "lifecycle"
     * category.
     */
    override fun onActivityResumed(activity: Activity) {
        Tracer.begin("onActivityResumed", TRACE_CLASS, "lifecycle")
        try {
            val start = SystemClock.uptimeMillis()
            val safeCallbacks = mutableListOf<LifeCycleCallback>()
            synchronized(callbacks) {
                safeCallbacks.addAll(callbacks)
            }
            safeCallbacks.forEach {
                try {
                    it.onActivityResumed(activity)
                } catch (e: Throwable) {
                    ExceptionReporter2.reportError(e)
                }
            }
            val duration = SystemClock.uptimeMillis() - start
            LaunchTracker.addDuration(duration, "AppLifeCircleMgr.onActivityResumed", true)
        } catch (e: Throwable) {
            LLog.e(TAG, e, "")
        }
        Tracer.end("onActivityResumed", TRACE_CLASS, "lifecycle")
    }

    /**
     * Calls every listener, including those relying on the interface's empty default for this
     * method.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        try {
            val start = SystemClock.uptimeMillis()
            val safeCallbacks = mutableListOf<LifeCycleCallback>()
            synchronized(callbacks) {
                safeCallbacks.addAll(callbacks)
            }
            safeCallbacks.forEach {
                try {
                    it.onActivitySaveInstanceState(activity, outState)
                } catch (e: Throwable) {
                    ExceptionReporter2.reportError(e)
                }
            }
            val duration = SystemClock.uptimeMillis() - start
            LaunchTracker.addDuration(duration, "AppLifeCircleMgr.onActivitySaveInstanceState", true)
        } catch (e: Throwable) {
            LLog.e(TAG, e, "")
        }
    }

    /**
     * The last of the three traced callbacks; the paused, stopped, destroyed and save-state events
     * are timed but not traced.
     */
    override fun onActivityStarted(activity: Activity) {
        Tracer.begin("onActivityStarted", TRACE_CLASS, "lifecycle")
        try {
            val start = SystemClock.uptimeMillis()
            val safeCallbacks = mutableListOf<LifeCycleCallback>()
            synchronized(callbacks) {
                safeCallbacks.addAll(callbacks)
            }
            safeCallbacks.forEach {
                try {
                    it.onActivityStarted(activity)
                } catch (e: Throwable) {
                    ExceptionReporter2.reportError(e)
                }
            }
            val duration = SystemClock.uptimeMillis() - start
            LaunchTracker.addDuration(duration, "AppLifeCircleMgr.onActivityStarted", true)
        } catch (e: Throwable) {
            LLog.e(TAG, e, "")
        }
        Tracer.end("onActivityStarted", TRACE_CLASS, "lifecycle")
    }

    override fun onActivityStopped(activity: Activity) {
        try {
            val start = SystemClock.uptimeMillis()
            val safeCallbacks = mutableListOf<LifeCycleCallback>()
            synchronized(callbacks) {
                safeCallbacks.addAll(callbacks)
            }
            safeCallbacks.forEach {
                try {
                    it.onActivityStopped(activity)
                } catch (e: Throwable) {
                    ExceptionReporter2.reportError(e)
                }
            }
            val duration = SystemClock.uptimeMillis() - start
            LaunchTracker.addDuration(duration, "AppLifeCircleMgr.onActivityStopped", true)
        } catch (e: Throwable) {
            LLog.e(TAG, e, "")
        }
    }

    private const val TAG = "AppLifeCircleMgr"
    /**
     * Passed as the class argument to Tracer.begin and Tracer.end in the created, started and
     * resumed callbacks.
     */
    private const val TRACE_CLASS = "com/dalveren/luban/common/lifecircle/AppLifeCircleMgr"
}

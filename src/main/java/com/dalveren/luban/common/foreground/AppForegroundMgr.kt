/*
 * Tracks whether the app is in the foreground by counting started activities, and notifies
 * registered listeners on each transition. Registering the first listener hooks this object into
 * the application's activity lifecycle callbacks, and removing the last listener unhooks it.
 * onActivityStarted and onActivityStopped feed dispatchForegroundChange, which keeps a list of
 * visible page ids. Only the empty-to-nonempty and nonempty-to-empty transitions flip isForeground
 * and fire listeners. On foregrounding it also reports a one-time first-foreground launch event
 * and, after a long enough background gap outside launch, a new-session event.
 */
package com.dalveren.luban.common.foreground

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.launch.LaunchEventType
import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.model.ExtraInfoType
import com.dalveren.luban.common.observer.ReportTypeObserver
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.luban.threads.LaunchTracker
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.ThreadType
import com.dalveren.luban.threads.toDispatcher
import com.dalveren.luban.toggle.ToggleConfig
import kotlinx.coroutines.launch

object AppForegroundMgr : LifeCycleCallback {

    /**
     * Updated only by dispatchForegroundChange, so it stays false until an activity starts after
     * the callbacks are hooked.
     */
    var isForeground: Boolean = false

    /**
     * Cleared only after a first-foreground report returns without throwing, so a failed report is
     * retried on the next foreground transition.
     */
    private var firstForegroundPending = true
    /**
     * Prevents registering the lifecycle callbacks twice; reset when the last listener is removed.
     */
    var callbacksRegistered = false
    val listeners: MutableSet<ForegroundListener> by synchronizedLazy { mutableSetOf<ForegroundListener>() }
    /**
     * Activity simple names of started but not yet stopped activities. Duplicates are kept, so two
     * instances of one activity class add two entries, and each stop removes only one.
     */
    private val pageIds by synchronizedLazy { mutableListOf<String>() }

    /**
     * Returns null instead of throwing if the system query fails. Returns true for the foreground
     * level and for more important levels, which have lower importance values.
     */
    fun isAppForeground(): Boolean? {
        return kotlin.runCatching {
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(appProcessInfo)
            appProcessInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }.getOrNull()
    }

    /**
     * Resolves the launch module on every call, then reports either on the IO dispatcher or on the
     * calling thread. A null module makes the report a no-op; in debuggable builds an unresolved
     * module throws, which the callers here wrap in runCatching.
     */
    fun reportLaunchData(eventType: Int) {
        // Falls back to the registered factory when the module has not been deployed yet
        val launchModule = (try {
            SpearRegistry.get(LaunchModuleApi::class.java)
        } catch (e: Throwable) {
            null
        }) ?: if (AppContext.isDebuggable) {
            SpearRegistry.FACTORIES[LaunchModuleApi::class.java]?.invoke() as? LaunchModuleApi
                ?: throw RuntimeException("get ${LaunchModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            try {
                SpearRegistry.FACTORIES[LaunchModuleApi::class.java]?.invoke() as? LaunchModuleApi
            } catch (e: Throwable) {
                null
            }
        }
        if (LaunchHelper.reportLaunchAsync) {
            LubanScope.launch(AppDispatchers.ioDispatcher) {
                launchModule?.reportNow(eventType)
            }
        } else {
            launchModule?.reportNow(eventType)
        }
    }

    /**
     * The mutation runs through ThreadUtils2.runOnMainThread when ToggleConfig.isAsyncForeground
     * is set, and otherwise in a LubanScope coroutine on the IMMEDIATE dispatcher.
     */
    fun registerForegroundListener(listener: ForegroundListener) {
        if (ToggleConfig.isAsyncForeground) {
            ThreadUtils2.runOnMainThread {
                registerForegroundListenerInternal(listener)
            }
        } else {
            LubanScope.launch(ThreadType.IMMEDIATE.toDispatcher()) {
                registerForegroundListenerInternal(listener)
            }
        }
    }

    private fun registerForegroundListenerInternal(listener: ForegroundListener) {
        LLog.verbose("AppForegroundMgr", "registerForegroundListener")
        listeners.add(listener)
        // Tries the context itself, then AppContext.application, then the application context. If
        // none is an Application, the listener is stored but no callbacks are hooked, so it gets
        // no events until a later registration finds one.
        val appContext =
            AppContext.context as? Application ?: AppContext.application ?: ((AppContext.context?.applicationContext) as? Application)
        appContext?.takeIf { !callbacksRegistered }?.also {
            it.registerActivityLifecycleCallbacks(this)
            callbacksRegistered = true
        }
    }

    fun unRegisterForegroundListener(listener: ForegroundListener) {
        if (ToggleConfig.isAsyncForeground) {
            ThreadUtils2.runOnMainThread {
                unRegisterForegroundListenerInternal(listener)
            }
        } else {
            LubanScope.launch(ThreadType.IMMEDIATE.toDispatcher()) {
                unRegisterForegroundListenerInternal(listener)
            }
        }
    }

    private fun unRegisterForegroundListenerInternal(listener: ForegroundListener) {
        LLog.verbose("AppForegroundMgr", "unRegisterForegroundListener")
        listeners.remove(listener)
        val appContext =
            AppContext.context as? Application ?: AppContext.application ?: ((AppContext.context?.applicationContext) as? Application)
        // Unhooks only when the set is empty and callbacks were hooked; removing a listener while
        // others remain changes nothing else.
        appContext?.takeIf { listeners.size == 0 && callbacksRegistered }?.also {
            LLog.info("AppForegroundMgr", "member size is 0")
            it.unregisterActivityLifecycleCallbacks(this)
            callbacksRegistered = false
        }
    }

    /**
     * Called with true on every activity start and false on every stop. Example: A starts (empty
     * list, foreground fires, [A]), B starts (no event, [A,B]), A stops ([B]), B stops (empty,
     * background fires).
     */
    fun dispatchForegroundChange(timestamp: Long, pageId: String, isForeground: Boolean) {
        if (isForeground) {
            if (pageIds.isEmpty()) {
                this.isForeground = true
                ReportTypeObserver.onInfoUpdated(ExtraInfoType.FOREGROUND)
                if (firstForegroundPending) {
                    runCatching {
                        // 只上报一次首次前台事件
                        reportLaunchData(LaunchEventType.FIRST_FOREGROUND.value)
                        firstForegroundPending = false
                    }
                }
                // Needs at least 1,800,000 ms since the last recorded background time and no
                // launch in progress. lastBackgroundTime starts at 0, so the first foreground
                // passes the time check and only IS_LAUNCHING can hold it back.
                if ((timestamp - lastBackgroundTime) >= (30 * 60 * 1000L) && !LaunchTimeProvider.IS_LAUNCHING) {
                    LLog.verbose("AppForegroundMgr", "back return to foreground, start a new session")
                    com.chinanetcenter.wcs.android.entity.c.o()
                    runCatching {
                        reportLaunchData(LaunchEventType.NEW_SESSION.value)
                    }
                    // Resolved the same way as the launch module; in release builds a missing
                    // custom module silently skips the data-rate report.
                    val customModule = (try {
                        SpearRegistry.get(CustomModuleApi::class.java)
                    } catch (e: Throwable) {
                        null
                    }) ?: if (AppContext.isDebuggable) {
                        SpearRegistry.FACTORIES[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                            ?: throw RuntimeException("get ${CustomModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
                    } else {
                        try {
                            SpearRegistry.FACTORIES[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                        } catch (e: Throwable) {
                            null
                        }
                    }
                    customModule?.reportDataRate(true, true)
                }
                // lastForegroundTime is written inside the loop, so it only advances when at least
                // one listener exists. An exception from one listener is reported and does not
                // stop the others.
                listeners.forEach {
                    lastForegroundTime = timestamp
                    runCatching {
                        it.onForeground(pageId)
                    }.onFailure { e ->
                        ExceptionReporter2.reportError(e)
                    }
                }
            }
            // Added after the emptiness check so the first page still sees an empty list; on stop,
            // removal comes before the check for the same reason.
            pageIds.add(pageId)
        } else {
            pageIds.remove(pageId)
            if (pageIds.isEmpty()) {
                this.isForeground = false
                ReportTypeObserver.onInfoUpdated(ExtraInfoType.FOREGROUND)
                if (LLog.enabled) {
                    LLog.verbose("MonkeyTest", "current page id is Background")
                }
                listeners.forEach {
                    // As with foreground, this timestamp, which the session check reads, only
                    // advances when a listener is present.
                    lastBackgroundTime = timestamp
                    runCatching {
                        it.onBackground(pageId)
                    }.onFailure { e ->
                        ExceptionReporter2.reportError(e)
                    }
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        runCatching {
            val start = SystemClock.uptimeMillis()
            // The wall-clock time goes to dispatch because it is compared across background
            // periods; uptime only measures how long the dispatch took, for LaunchTracker.
            dispatchForegroundChange(System.currentTimeMillis(), activity::class.java.simpleName, true)
            LaunchTracker.addDuration(SystemClock.uptimeMillis() - start, "AppForegoundMgr.onActivityStarted", true)
        }.onFailure { ExceptionReporter2.reportError(it) }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        runCatching {
            val start = SystemClock.uptimeMillis()
            dispatchForegroundChange(System.currentTimeMillis(), activity::class.java.simpleName, false)
            LaunchTracker.addDuration(SystemClock.uptimeMillis() - start, "AppForegoundMgr.onActivityStopped", true)
        }.onFailure { ExceptionReporter2.reportError(it) }
    }

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Wall-clock millis of the last foreground dispatch made while listeners existed; 0 until
     * then.
     */
    var lastForegroundTime: Long = 0

    /**
     * Wall-clock millis of the last background dispatch made while listeners existed; read by the
     * 30-minute new-session check.
     */
    var lastBackgroundTime: Long = 0
}

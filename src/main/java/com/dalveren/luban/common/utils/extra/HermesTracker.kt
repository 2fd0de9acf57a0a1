/*
 * Records the Hermes JS heap of the activity currently in the foreground. reset() registers the
 * tracker for lifecycle callbacks, which keep a weak reference to the last resumed activity and
 * clear it on pause. collectExtraInfo samples only on every second call, and only while
 * LaunchHelper.storeHermesInfo is set: React activities are read on their JS queue thread, Dre
 * activities through ActivityInfoRunnable on the engine executor. Both reads finish on another
 * thread and write hermesHeapInfo, so updateImportantInfo may pick up a value from an earlier
 * cycle.
 */
package com.dalveren.luban.common.utils.extra

import android.app.Activity
import android.os.Bundle
import com.facebook.react.bridge.ReactContext
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.app.AppUtils2
import java.lang.ref.WeakReference

object HermesTracker:  ExtraInfoCollector(), LifeCycleCallback{
    private const val TAG = "ExtraInfoTracker"
    /**
     * A weak reference, so tracking does not keep a paused activity from being garbage-collected.
     */
    private var resumedActivity: WeakReference<Activity>? = null
    var hermesHeapInfo: Map<String, Long>? = null
    private var toggle: Boolean = true

    /**
     * Returns null when the host bridge is absent or the call throws; each entry is logged only
     * when verbose logging is enabled.
     */
    fun fetchHeapInfo(reactContext: ReactContext, includeDetails: Boolean) : Map<String, Long>? {
        var heapInfo: Map<String, Long>? = null
        try {
            heapInfo = AppUtils2.hostBridge?.getHermesHeapInfo(reactContext, includeDetails)
            heapInfo?.forEach { (key, value) ->
                if (LLog.enabled) {
                    LLog.verbose(TAG, "getHeapInfo key:${key} value:${value}")
                }
            }
        } catch (e: Throwable) {
            if (LLog.enabled) {
                LLog.verbose(TAG, "getHeapInfo, err: $e")
            }
        }
        return heapInfo
    }

    override fun reset() {
        if (running) {
            LLog.warn(TAG, "HermesTracker has started!")
            return
        }
        running = true
        AppLifeCircleMgr.register(this)
    }

    override suspend fun collectExtraInfo() {
        if (!running) {
            LLog.warn(TAG, "HermesTracker has not been started! please call start() first")
            return
        }
        // toggle starts true, so the first call flips it to false and samples; calls 1, 3, 5
        // sample and calls 2, 4 are skipped.
        toggle = !toggle
        if (!toggle) {
            try {
                if (LaunchHelper.storeHermesInfo) {
                    // Nothing is sampled when no activity is resumed or the one that was resumed
                    // has already been collected.
                    resumedActivity?.get()?.let {
                        if (AppUtils2.hostBridge?.isReactActivity(it) == true) {
                            val reactContext = AppUtils2.hostBridge?.getReactContext(it)
                            reactContext?.let { context ->
                                reactContext.runOnJSQueueThread { hermesHeapInfo = fetchHeapInfo(context, false) }
                            }
                        } else if (AppUtils2.hostBridge?.isDreActivity(it) == true) {
                            val dreEngineExecutor = AppUtils2.hostBridge?.getDreEngineExecutor(it)
                            // The heap is read on the Dre engine's own executor, not on this
                            // coroutine.
                            dreEngineExecutor?.let { executor ->
                                ExecutorProxy.executeOn(ActivityInfoRunnable(this, it), executor)
                            }
                        }
                    }
                } else {
                    if (LLog.enabled) {
                        LLog.verbose(TAG, "storeHermesInfo is false")
                    }
                }
            } catch (e: Throwable) {
                LLog.warn(TAG, "getHeapInfo, err: $e")
            }
        }
    }

    override fun updateImportantInfo(importantExtraInfo: PortalInfo.ImportantExtraInfo) {
        importantExtraInfo.run {
            hermesHeapInfo = HermesTracker.hermesHeapInfo
        }
    }

    /**
     * Any pause clears the reference, so nothing is sampled until the next resume.
     */
    override fun onActivityPaused(activity: Activity) {
        resumedActivity = null
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = WeakReference(activity)
    }

    // Only resume and pause move the tracked activity.
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

}

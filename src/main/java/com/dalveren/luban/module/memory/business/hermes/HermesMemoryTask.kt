/*
 * Samples the Hermes JavaScript heap and can force Hermes garbage collection for React Native and
 * DRE pages whenever such an activity resumes. run copies the remote config into companion-object
 * fields. onActivityResumed reads those fields and per-kind timestamps to act at most once per
 * interval. Collection hops onto the page's JS queue thread or engine executor, reads a
 * name-to-size map, then reports it on the IO dispatcher with the page id. All state lives in the
 * companion, so every instance shares it, and until run executes the flags stay false and resume
 * does nothing.
 */
package com.dalveren.luban.module.memory.business.hermes

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import com.facebook.react.bridge.ReactContext
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.extra.HermesTracker
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.module.memory.data.hermes.HermesInfo
import com.dalveren.luban.module.memory.data.hermes.HermesPbInfo
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.monitor.trace.Tracer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HermesMemoryTask(property: TaskProperty) : BaseTask(property), LifeCycleCallback {

    override fun run() {
        // Tracing spans open only when run is called on the main thread; the same flag gates the
        // closing call so begin and end stay paired.
        val measureCost = Looper.getMainLooper() == Looper.myLooper()
        if (measureCost) {
            Tracer.begin("run", "com/dalveren/luban/module/memory/business/hermes/HermesMemoryTask", "runnable")
        }
        LLog.log(TAG, "hermes memory report run: $property")
        // The cast throws if the task carries another config type, and nothing here catches it, so
        // every field below keeps its previous value.
        val config = property.config as CcmsApmConfig.HermesMemory

        forceHermesGCInterval = config.forceHermesGCInterval
        enableHermesGC = config.enableHermesGc
        enableDreHermesGC = config.enableDreHermesGc

        // a rate of 100 or more always samples, 0 or less never does
        val heapInfoSampleRate = config.heapInfoSampleRate
        // Each sampling decision is made once per run, so one run's outcome holds for every later
        // resume until run is called again.
        heapInfoSampled = heapInfoSampleRate >= 100 || (heapInfoSampleRate > 0 &&
                com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < heapInfoSampleRate)
        val dreHeapInfoSampleRate = config.dreHeapInfoSampleRate
        dreHeapInfoSampled = dreHeapInfoSampleRate >= 100 || (dreHeapInfoSampleRate > 0 &&
                com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < dreHeapInfoSampleRate)

        // This delay is applied before DRE collection and before both forced-GC paths, but not
        // before RN heap collection.
        delayRunningTime = config.delayRunningTime
        heapInfoInterval = config.heapInfoInterval

        if (measureCost) {
            Tracer.end("run", "com/dalveren/luban/module/memory/business/hermes/HermesMemoryTask", "runnable")
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Synchronous failures in any branch are swallowed here so monitoring cannot break
        // lifecycle dispatch; work inside the launched coroutines is not covered by this catch.
        try {
            // Worked example with heapInfoInterval 60000: a last collection at 10000 and a resume
            // at 50000 gives 40000, so the page is skipped; a resume at 75000 gives 65000 and
            // collection proceeds.
            if (heapInfoSampled &&
                SystemClock.uptimeMillis() - lastHeapInfoTime > heapInfoInterval &&
                AppUtils2.hostBridge?.isReactActivity(activity) == true
            ) {
                collectRNHeapInfo(activity)
                // The RN timestamp is stamped right after scheduling, while the DRE and GC
                // timestamps are stamped inside their coroutines only after the delay has passed.
                lastHeapInfoTime = SystemClock.uptimeMillis()
            }
            if (dreHeapInfoSampled && SystemClock.uptimeMillis() - lastDreHeapInfoTime > heapInfoInterval &&
                AppUtils2.hostBridge?.isDreActivity(activity) == true) {
                LubanScope.launch(AppDispatchers.ioDispatcher) {
                    delay(delayRunningTime)
                    collectDreHeapInfo(activity)
                    lastDreHeapInfoTime = SystemClock.uptimeMillis()
                }
            }

            // Both GC branches read and write the single lastForceGcTime, so a GC launched for one
            // kind of page also holds back the other until forceHermesGCInterval elapses.
            if (enableHermesGC &&
                AppUtils2.hostBridge?.isReactActivity(activity) == true &&
                SystemClock.uptimeMillis() - lastForceGcTime > forceHermesGCInterval
            ) {
                LubanScope.launch(AppDispatchers.ioDispatcher) {
                    delay(delayRunningTime)
                    forceHermesGC(activity)
                    lastForceGcTime = SystemClock.uptimeMillis()
                }
            }
            if (enableDreHermesGC &&
                AppUtils2.hostBridge?.isDreActivity(activity) == true &&
                SystemClock.uptimeMillis() - lastForceGcTime > forceHermesGCInterval
            ) {
                LubanScope.launch(AppDispatchers.ioDispatcher) {
                    delay(delayRunningTime)
                    forceDreHermesGC(activity)
                    lastForceGcTime = SystemClock.uptimeMillis()
                }
            }
        } catch (ignore: Throwable) { }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    // heap info of a React Native page is read on its JS queue thread
    private fun collectRNHeapInfo(activity: Activity) {
        runCatching {
            val reactContext = AppUtils2.hostBridge?.getReactContext(activity)
            if (reactContext != null) {
                // The heap read runs on the JS queue thread, and the report is moved to the IO
                // dispatcher; a null map from getHeapInfo skips reporting entirely.
                reactContext.runOnJSQueueThread {
                    getHeapInfo(reactContext)?.let { heapInfo ->
                        LubanScope.launch(AppDispatchers.ioDispatcher) {
                            reportHeapInfo(heapInfo, activity)
                        }
                    }
                }
            }
        }
    }

    // heap info of a DRE page is read on its engine executor
    internal fun collectDreHeapInfo(activity: Activity) {
        runCatching {
            val dreEngineExecutor = AppUtils2.hostBridge?.getDreEngineExecutor(activity)
            if (dreEngineExecutor != null) {
                // The read is handed to ExecutorProxy together with the page's engine executor;
                // without an executor nothing is scheduled, and a null map skips the report.
                ExecutorProxy.execute(Runnable {
                    getDreHeapInfo(activity)?.let { heapInfo ->
                        LubanScope.launch(AppDispatchers.ioDispatcher) {
                            reportHeapInfo(heapInfo, activity)
                        }
                    }
                }, dreEngineExecutor)
            }
        }
    }

    private fun forceHermesGC(activity: Activity) {
        runCatching {
            val reactContext = AppUtils2.hostBridge?.getReactContext(activity)
            if (reactContext != null) {
                // The GC request is posted to the JS queue thread rather than run on the IO
                // coroutine that called this method.
                reactContext.runOnJSQueueThread {
                    AppUtils2.hostBridge?.forceHermesGC(reactContext)
                }
            }
        }.onFailure { exception ->
            if (LLog.enabled) {
                LLog.log(TAG, "forceHermesGC err: ${exception.message}")
            }
        }
    }

    private fun forceDreHermesGC(activity: Activity) {
        runCatching {
            val dreEngineExecutor = AppUtils2.hostBridge?.getDreEngineExecutor(activity)
            if (dreEngineExecutor != null) {
                ExecutorProxy.execute(Runnable {
                    AppUtils2.hostBridge?.forceDreHermesGC(activity)
                }, dreEngineExecutor)
            }
        }.onFailure { exception ->
            if (LLog.enabled) {
                LLog.log(TAG, "forceDreHermesGC err: ${exception.message}")
            }
        }
    }

    internal fun reportHeapInfo(
        heapInfo: Map<String, Long>,
        activity: Activity
    ) {
        // Any failure while building or sending the report is dropped without logging.
        runCatching {
            val data = HermesInfo().apply {
                // The page id comes from whichever tracker is active at report time, which may
                // differ from when the activity resumed because reporting runs after thread hops.
                pageId = PageTrackerRegistry.getActiveTracker().pageIdOf(activity)
                entryActivityMemory = heapInfo
            }
            // property.toggleOn is passed along with the payload on every report call.
            PbReporter.report(
                HermesPbInfo(
                    data
                ),
                property.toggleOn
            )
        }
    }

    companion object {
        private const val TAG = "HERMES_MEMORY_Task"

        private var forceHermesGCInterval = 60000L

        private var enableHermesGC: Boolean = false

        private var enableDreHermesGC: Boolean = false

        /**
         * Zero means the first resume qualifies as soon as uptime exceeds the interval.
         */
        private var lastForceGcTime = 0L

        private var heapInfoSampled: Boolean = false
        private var delayRunningTime = 3000L
        private var dreHeapInfoSampled: Boolean = false

        private var heapInfoInterval: Long = 60000L

        private var lastHeapInfoTime = 0L
        private var lastDreHeapInfoTime = 0L

        @JvmStatic
        fun getDreHeapInfo(activity: Activity): Map<String, Long>? {
            // Stays null when the host bridge is absent or the call throws, which callers treat as
            // nothing to report.
            var heapInfo: Map<String, Long>? = null
            runCatching {
                heapInfo = AppUtils2.hostBridge?.getDreHermesHeapInfo(activity, false)
            }.onFailure { exception ->
                if (LLog.enabled) {
                    LLog.log(TAG, "getDreHeapInfo, err: ${exception.message}")
                }
            }
            return heapInfo
        }

        @JvmStatic
        fun getHeapInfo(reactContext: ReactContext): Map<String, Long>? {
            var heapInfo: Map<String, Long>? = null
            // Exceptions from the tracker are caught and logged only when logging is enabled, so
            // this method returns null instead of throwing.
            runCatching {
                heapInfo = HermesTracker.fetchHeapInfo(reactContext, false)
            }.onFailure { exception ->
                if (LLog.enabled) {
                    LLog.log(TAG, "getHeapInfo, err: ${exception.message}")
                }
            }
            return heapInfo
        }
    }
}

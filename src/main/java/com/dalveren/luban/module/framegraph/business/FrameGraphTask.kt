/*
 * Starts main-thread stack sampling for flame graphs on runs that pass the sample-rate roll, and
 * forwards requests to report stored data to the frame-graph module. run reads the
 * FastProfileMonitor config, falling back to the companion defaults, and then records the outcome
 * in FastStackDumper.dumpStatus. FastStackDumper holds the shared state: its samplingHandle keeps
 * later runs from starting a second sampler.
 */
package com.dalveren.luban.module.framegraph.business

import android.os.Looper
import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.faststack.BlockingGcMonitorCoroutine
import com.dalveren.luban.faststack.BlockingGcMonitorTask
import com.dalveren.luban.faststack.FastStack
import com.dalveren.luban.faststack.FastStackDumper
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.ThreadExecutors
import com.dalveren.luban.toggle.ToggleConfig
import com.dalveren.monitor.trace.Tracer
import java.util.Random
import kotlinx.coroutines.launch

class FrameGraphTask(property: TaskProperty) : PortalTask(property) {
    /**
     * Tries the registry first and then the registered factory, and reports nothing when neither
     * yields the API. In release builds a failing factory is swallowed as well.
     */
    override suspend fun reportAllExistsData(reason: String) {
        // A lookup that throws counts as not registered, so the factory path below is tried.
        var iframeGraphModuleApi: FrameGraphModuleApi? = try {
            SpearRegistry.get(FrameGraphModuleApi::class.java)
        } catch (ignored: Throwable) {
            null
        }
        // Fall back to the registered factory; in debug builds a missing module is an error
        if (iframeGraphModuleApi == null) {
            if (AppContext.isDebuggable) {
                // The safe cast turns a factory result of another type into null, which then
                // throws just like a missing factory.
                iframeGraphModuleApi = SpearRegistry.FACTORIES[FrameGraphModuleApi::class.java]?.invoke() as? FrameGraphModuleApi
                    ?: throw RuntimeException("get ${FrameGraphModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                iframeGraphModuleApi = try {
                    SpearRegistry.FACTORIES[FrameGraphModuleApi::class.java]?.invoke() as? FrameGraphModuleApi
                } catch (ignored: Throwable) {
                    null
                }
            }
        }
        iframeGraphModuleApi?.reportExistsData(reason)
    }

    override fun run() {
        // Checked once so that Tracer.end below runs exactly when Tracer.begin did; only runs on
        // the main looper are traced.
        var isCallback = Looper.getMainLooper() == Looper.myLooper()
        if (isCallback) {
            Tracer.begin("run", "com/dalveren/luban/module/framegraph/business/FrameGraphTask", "runnable")
        }
        LLog.i("FRAME_GRAPH_Task", "FrameGraphTask run: $property")
        // When config is not a FastProfileMonitor, including null, every value below takes its
        // companion default and the blocking-GC and CPU-info features stay off.
        val monitor = property.config as? CcmsApmConfig.FastProfileMonitor
        // Values of 10000 or more always sample; zero or negative values never do.
        val sampleRate = sampleRate.toInt()
        val interval = monitor?.interval ?: DEFAULT_INTERVAL
        val maxStackCount = monitor?.maxStackCount ?: DEFAULT_MAX_FRAME_COUNT
        val enableBlockingMonitor = monitor?.enableBlockingGc ?: false
        val blockingFrameCount = monitor?.blockingMaxCount ?: DEFAULT_BLOCKING_FRAME_COUNT
        val blockingThreshold = monitor?.blockingThreshold ?: DEFAULT_BLOCKING_THRESHOLD
        val enableCpuInfo = monitor?.enableCpuInfo ?: false
        val cpuFrameCount = monitor?.cpuMaxCount ?: DEFAULT_CPU_FRAME_COUNT
        val cpuLoadThreshold = monitor?.cpuThreshold ?: DEFAULT_CPU_LOAD_THRESHOLD
        val cpuInfoSampleInterval = monitor?.cpuDuration ?: DEFAULT_CPU_INFO_SAMPLE_INTERVAL
        // A Throwable anywhere in here ends the work silently, leaving dumpStatus as last set, and
        // the trace section is still closed below.
        try {
            // The sample rate is given in units of 1/10000
            val isSamplingHit = if (sampleRate < 0x2710) if (sampleRate > 0) Random().nextInt(0x2710) < sampleRate else false else true
            // Example: sampleRate 2500 hits when nextInt(10000) returns 0 to 2499, about one run
            // in four. A miss records status -4 and starts nothing.
            if (!isSamplingHit) {
                FastStackDumper.dumpStatus.set(-4)
            } else {
                val state = FastStackDumper.initCode
                // A non-zero initCode is copied into dumpStatus unchanged and no sampler is
                // started.
                when (state) {
                    0 -> {
                        // A non-zero handle means sampling is already running, so this run only
                        // restates status 0.
                        if (FastStackDumper.samplingHandle == 0L) {
                            val hookedThread = Looper.getMainLooper().thread
                            FastStackDumper.interval = interval
                            FastStackDumper.maxCount = maxStackCount
                            // The stored handle is what makes later runs skip starting a second
                            // sampler; sampling targets the main looper's thread.
                            FastStackDumper.samplingHandle = FastStack.startSampling(
                                    hookedThread,
                                    1,
                                    interval,
                                    maxStackCount,
                                    enableCpuInfo,
                                    cpuFrameCount,
                                    cpuLoadThreshold,
                                    cpuInfoSampleInterval
                            )
                            // The blocking-GC monitor starts only together with a new sampler,
                            // never on a run that finds sampling already active.
                            if (enableBlockingMonitor) {
                                // The toggle picks between a task on the IO scheduler and a
                                // coroutine in LubanScope on the IO dispatcher; both get the same
                                // count and threshold.
                                if (ToggleConfig.isRetainMainThread) {
                                    ThreadExecutors.ioScheduler execute BlockingGcMonitorTask(
                                            blockingFrameCount,
                                            blockingThreshold
                                    )
                                } else {
                                    LubanScope.launch(context = AppDispatchers.ioDispatcher) {
                                        BlockingGcMonitorCoroutine(blockingFrameCount, blockingThreshold)
                                    }
                                }
                            }
                            if (enableCpuInfo) {
                                FastStackDumper.otherDataStatus.set(0)
                            }
                            FastStackDumper.dumpStatus.set(0)
                        } else {
                            FastStackDumper.dumpStatus.set(state)
                        }
                    }
                    else -> FastStackDumper.dumpStatus.set(state)
                }
            }
        } catch (ignored: Throwable) {
        }
        if (isCallback) {
            Tracer.end("run", "com/dalveren/luban/module/framegraph/business/FrameGraphTask", "runnable")
        }
    }

    companion object {
        const val DEFAULT_INTERVAL = 50L
        const val DEFAULT_MAX_FRAME_COUNT = 0x258L
        const val DEFAULT_BLOCKING_FRAME_COUNT = 0x3cL
        const val DEFAULT_BLOCKING_THRESHOLD = 1000L
        const val DEFAULT_CPU_FRAME_COUNT = 0x3cL
        const val DEFAULT_CPU_LOAD_THRESHOLD = 1000L
        const val DEFAULT_CPU_INFO_SAMPLE_INTERVAL = 1000L
    }
}

/*
 * Runs the looper-monitoring task. run copies CcmsApmConfig.LooperMonitor settings into
 * LooperConfig, may register DataCollector's listener with LooperMonitorDispatcher, and, if
 * sampling passes, queues startMonitor on the IO pool. startMonitor is the first to touch
 * monitors, so the monitor list is built on that IO thread and each chosen monitor is then
 * started.
 */
package com.dalveren.luban.module.looper.business

import android.os.Looper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.looper.business.listener.LooperMonitorDispatcher
import com.dalveren.luban.module.looper.business.monitor.IdleHandlerMonitor
import com.dalveren.luban.module.looper.business.monitor.LooperMonitor
import com.dalveren.luban.module.looper.business.monitor.MessageMonitor
import com.dalveren.luban.module.looper.business.monitor.TouchEventMonitor
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.ThreadPoolUtils
import com.dalveren.monitor.trace.Tracer

class LooperTask(property: TaskProperty) : BaseTask(property) {
    /**
     * The list is built once, on first access, so the message sampling decision below is made at
     * most once per task instance.
     */
    internal val monitors: List<LooperMonitor> by synchronizedLazy {
        val list = mutableListOf<LooperMonitor>()
        val config = property.config as CcmsApmConfig.LooperMonitor
        val messageSampleRate = config.messageSampleRate
        // A rate of 100 or more always adds the message monitor, and a rate of 0 or less never
        // does. Between these, it depends on SamplingHelper.a(100) being below the rate. If
        // messageOn is false, the monitor is skipped regardless.
        if (config.messageOn && (messageSampleRate >= 100 || (messageSampleRate > 0
                    && com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < messageSampleRate))
        ) {
            list.add(MessageMonitor(LooperMonitorDispatcher.INSTANCE))
        }
        if (config.idleHandlerOn) {
            list.add(IdleHandlerMonitor())
        }
        if (config.touchEventOn) {
            // TouchEventMonitor is a single shared object, so this assignment replaces any
            // callback set by an earlier list build.
            TouchEventMonitor.callback = LooperMonitorDispatcher.INSTANCE
            list.add(TouchEventMonitor)
        }
        list
    }

    override fun run() {
        // Computed once so that the Tracer begin and end calls are either both made or both
        // skipped.
        val isMainThread = isRunInThread(
            Looper.getMainLooper()
        )
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/looper/business/LooperTask", "runnable")
        }

        LLog.v(TAG, "LooperTask run: $property")
        val config = property.config as CcmsApmConfig.LooperMonitor
        // All LooperConfig fields are set before startMonitor is queued below.
        LooperConfig.stackSampleIntervalMs = config.messageIdleInterval
        LooperConfig.dumpIntervalMs = config.messageLagInterval
        LooperConfig.minBlockMs = config.messageAggregateThreshold
        LooperConfig.longBlockMs = config.maxMonitorLength
        LooperConfig.pollIntervalMs = config.maxMonitorInterval
        LooperConfig.checkIntervalMs = config.idleHandlerLagInterval
        LooperConfig.blockThresholdMs = config.touchEventLagInterval
        LooperConfig.maxStackDepth = config.maxStackTraceCacheSize
        LooperConfig.warnThresholdMs = config.touchEventInterceptMinInterval
        LooperConfig.timeoutMs = config.touchEventInterceptMaxInterval
        LooperConfig.startDelayMs = config.touchEventWatchInterval
        LooperConfig.reportDelayMs = config.touchEventInterceptMinIntervalV3
        LooperConfig.lowFrameRateMs = config.minCheckIntervalV3

        LooperConfig.enableStack = config.enableSdk34
        LooperConfig.enableMemory = config.labelFd
        LooperConfig.enableFrameRate = config.logDebug
        LooperConfig.mode = config.policy
        LooperConfig.enableCpu = config.onlyTop
        LooperConfig.enableTrace = config.forceRemove
        LooperConfig.enableLeak = config.addFd
        LooperConfig.enableBlock = config.checkTime
        LooperConfig.enableAnr = config.adjustTimeout
        // The listener is added on every run that meets this condition, into a listener collection
        // shared across tasks.
        if (AppContext.isDebuggable || AppContext.isInitialized) {
            LooperMonitorDispatcher.listeners.add(DataCollector.listener)
        }
        // When sampleDisabled is set, the rate is forced to 100 and monitoring always starts.
        // Otherwise getSampleRate goes through the same threshold rule as the message monitor.
        val sampleRate = if (property.sampleDisabled) 100 else getSampleRate()
        if (sampleRate >= 100 || (sampleRate > 0
                    && com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < sampleRate)
        ) {
            // run returns without waiting for the monitors to start.
            ThreadPoolUtils.executeIo (::startMonitor)
        }

        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/looper/business/LooperTask", "runnable")
        }
    }

    private fun isRunInThread(thread: Looper): Boolean {
        return thread == Looper.myLooper()
    }

    private fun startMonitor() {
        monitors.forEach { it.startMonitor() }
    }

    companion object {
        private const val TAG = "LOOPER_Task"
    }
}

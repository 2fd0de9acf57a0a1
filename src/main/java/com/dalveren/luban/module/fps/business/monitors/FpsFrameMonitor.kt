/*
 * Frame monitor that feeds its calculator list through BaseFrameMonitor and also passes every
 * frame on to registered sub-monitors. FpsSubMonitor adds and removes entries in subMonitors under
 * lock, and onFrame iterates the set under the same lock. start and stop add verbose logging of
 * the page name or tag only after the base call succeeds. getDebugInfo converts a monotonic frame
 * window into wall-clock time and asks the frame-graph module to dump it, returning the event UUID
 * on success.
 */
package com.dalveren.luban.module.fps.business.monitors

import android.app.Activity
import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphType
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.fps.BaseFrameMonitor
import com.dalveren.luban.common.fps.collectors.FpsCollectorListener
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class FpsFrameMonitor(override val collectors: ArrayList<FpsCollectorListener>) : BaseFrameMonitor(collectors, "FPS_FrameMonitor") {
    /**
     * Created on first use through synchronizedLazy, so concurrent first callers get the same
     * lock.
     */
    private val lazyLock by synchronizedLazy { ReentrantLock() }
    val lock: Lock get() = lazyLock

    /**
     * Changes to this set and iteration over it happen under lock; being a set, it holds each
     * sub-monitor at most once.
     */
    val subMonitors = hashSetOf<BaseFrameMonitor>()

    override fun start(activity: Activity?, tag: String?, recordTimestamp: Boolean): Boolean {
        if (super.start(activity, tag, recordTimestamp)) {
            // The activity takes precedence over the tag; when both are null, nothing is logged.
            when {
                activity != null -> {
                    if (LLog.enabled) {
                        LLog.verbose("FPS_FrameMonitor", "[startMonitor] ${PageTrackerRegistry.getActiveTracker().getActivityPageName(activity)}")
                    }
                }
                tag != null -> {
                    if (LLog.enabled) {
                        LLog.verbose("FPS_FrameMonitor", "[startMonitor] $tag")
                    }
                }
            }
            return true
        }
        return false
    }

    override fun stop(activity: Activity?, tag: String?): Boolean {
        if (super.stop(activity, tag)) {
            when {
                activity != null -> {
                    if (LLog.enabled) {
                        LLog.verbose("FPS_FrameMonitor", "[stopMonitor] ${PageTrackerRegistry.getActiveTracker().getActivityPageName(activity)}")
                    }
                }
                tag != null -> {
                    if (LLog.enabled) {
                        LLog.verbose("FPS_FrameMonitor", "[stopMonitor] $tag")
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Every failure, including the RuntimeException thrown below in debuggable builds, turns into
     * an empty string.
     */
    override fun getDebugInfo(startTime: Long, endTime: Long, isScrolling: Boolean): String {
        return kotlin.runCatching {
            val now = System.nanoTime()
            val timeline = System.currentTimeMillis()
            // nanoTime and currentTimeMillis are read together, so the offset maps one clock onto
            // the other. With now at 10_000_000_000 ns and startTime at 9_500_000_000 ns, the
            // start lands 500 ms before the wall clock, and an endTime of 9_800_000_000 ns puts
            // the end 300 ms after that.
            val startTimeline = timeline + (startTime - now) / 1_000_000
            val endTimeline = startTimeline + (endTime - startTime) / 1_000_000
            val type = if (isScrolling) FrameGraphType.FPS_SCROLL else FrameGraphType.FPS_NORMAL
            val commonInfo = PortalDataCollector.createCommonInfo()
            val uuid = commonInfo.eventUUID
            // look the module up first, then fall back to its registered provider
            var frameGraphModuleApi: FrameGraphModuleApi? = try {
                SpearStore.resolve(FrameGraphModuleApi::class.java)
            } catch (e: Throwable) {
                null
            }
            if (frameGraphModuleApi == null) {
                // Debuggable builds throw when no provider yields the module; other builds accept
                // a null and skip the dump.
                frameGraphModuleApi = if (AppContext.isDebuggable) {
                    SpearRegistry.providers[FrameGraphModuleApi::class.java]?.invoke() as? FrameGraphModuleApi
                        ?: throw RuntimeException(
                            "get " + FrameGraphModuleApi::class.java.name +
                                " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                        )
                } else {
                    try {
                        SpearRegistry.providers[FrameGraphModuleApi::class.java]?.invoke() as? FrameGraphModuleApi
                    } catch (e: Throwable) {
                        null
                    }
                }
            }

            if (frameGraphModuleApi?.dump(type, uuid, startTimeline, endTimeline, commonInfo) == true) {
                uuid
            } else {
                ""
            }
        }.getOrDefault("")
    }

    override fun onFrame(
        startTime: Long,
        endTime: Long,
        expectIntervalNanos: Long,
        actualIntervalNanos: Long,
        frameCount: Int,
        scrolling: Boolean,
    ) {
        // The monitor's own collectors get the frame first, and the sub-monitors then receive the
        // same frame.
        super.onFrame(startTime, endTime, expectIntervalNanos, actualIntervalNanos, frameCount, scrolling)
        // The size check avoids taking the lock when no sub-monitor is registered.
        if (subMonitors.size > 0) {
            try {
                this.lock.lock()
                subMonitors.forEach {
                    // Each sub-monitor runs in its own runCatching, so one failure neither stops
                    // the others nor skips the unlock in finally.
                    kotlin.runCatching {
                        it.onFrame(startTime, endTime, expectIntervalNanos, actualIntervalNanos, frameCount, scrolling)
                    }
                }
            } finally {
                this.lock.unlock()
            }
        }
    }
}

/*
 * Turns the gap between two Choreographer frame timestamps into a frame cost and a dropped-frame
 * count, then delivers both to every listener registered on a LooperFrameMonitor, under the same
 * lock its add and remove methods use.
 */
package com.dalveren.luban.common.fps

import com.dalveren.app.apm.launch.LaunchHelper
import kotlin.math.ceil

class FrameDispatchTask(
    private val frameTime: Long,
    private val previousFrameTime: Long,
    private val monitor: JsFrameManager.LooperFrameMonitor,
    private val scrolling: Boolean,
) : Runnable {
    override fun run() {
        val cost = frameTime - previousFrameTime
        if (cost <= 0 || monitor.activityMonitors.size <= 0) {
            return
        }
        // Dropped frames are ceil(cost / interval) - 1: 50 ms at 16,666,667 ns gives 2. On a
        // high-refresh screen with the standard interval, a 12 ms frame passes the native-interval
        // check, yet ceil(0.72) - 1 gives 0.
        val frames =
            if (cost <= FpsHandler.frameIntervalNanos) {
                0
            } else {
                val interval =
                    if (LaunchHelper.useStandardFrameInterval && FpsHandler.isHighRefresh) {
                        // 60 Hz frame interval in nanoseconds
                        16666667L
                    } else {
                        FpsHandler.frameIntervalNanos
                    }
                ceil(cost / interval.toDouble()).toInt() - 1
            }
        synchronized(monitor.activityMonitors) {
            for (hashSet in monitor.activityMonitors.values) {
                for (monitor in hashSet) {
                    monitor.onFrame(cost, previousFrameTime, frameTime, 0, frames, scrolling && monitor.shouldNotify())
                }
            }
        }
    }
}

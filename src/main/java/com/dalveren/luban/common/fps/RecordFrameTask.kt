/*
 * Asks a BaseFrameMonitor for debug info on one frame and appends it to the monitor's records if
 * it is non-empty; stopMonitor copies those records into the FpsRecord.
 */
package com.dalveren.luban.common.fps

internal class RecordFrameTask(
    private val monitor: BaseFrameMonitor,
    private val timestampNanos: Long,
    private val consumedNanos: Long,
    private val displayNanos: Long,
    private val scrolling: Boolean
) {
    fun run() {
        val num = monitor.firstFrameTime
        val debugInfo = monitor.getDebugInfo(
            startTime = consumedNanos,
            endTime = displayNanos,
            isScrolling = scrolling,
        )
        if (debugInfo.isNotEmpty()) {
            monitor.records.add(debugInfo)
        }
    }
}

/*
 * Samples the process's memory on each collectExtraInfo call into private fields, then copies the
 * latest sample into a PortalInfo.ImportantExtraInfo on updateImportantInfo. Both methods only act
 * once reset() has set the inherited running flag; before that they log a warning and return. On
 * API 23 and later the figures come from named summary stats, while older releases derive them
 * from the dirty and PSS fields. Each sample also records how much Java heap is still obtainable
 * before the runtime's limit.
 */
package com.dalveren.luban.common.utils.extra

import android.os.Build
import android.os.Debug
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import kotlinx.coroutines.delay

/*
 * A singleton instance to track the info of the memory
 * */
object MemoryTracker : ExtraInfoCollector() {
    /**
     * Last sampled figures in kB, kept between collection and update; they stay zero until a
     * sample succeeds.
     */
    private var javaHeapMem: Int = 0
    private var nativeHeapMem: Int = 0
    private var graphicsMem: Int = 0
    private var privateMem: Int = 0
    private var systemMem: Int = 0
    private var totalMem: Int = 0
    private var totalSwapMem: Int = 0

    /**
     * Read once and cached, since the runtime limit does not change; zero means not read yet.
     */
    private var maxMemory: Long = 0L
    /**
     * Bytes of Java heap still obtainable: unallocated room up to maxMemory plus free space inside
     * the allocated heap.
     */
    private var freeMemoryUntilOome: Long = 0L

    override suspend fun collectExtraInfo() {
        if (!running) {
            LLog.warn("ExtraInfoTracker", "MemoryTracker has not been started! please call start() first")
            return
        }
        // postpone the first collection by 30s while this launch flag is set
        if (LaunchHelper.deferTracking) {
            // Suspends the calling coroutine for 30 s before sampling.
            delay(30000L)
        }
        try {
            val memoryInfo = Debug.MemoryInfo()
            Debug.getMemoryInfo(memoryInfo)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A missing stat yields null and falls back to 0; a non-numeric value throws and
                // is caught below.
                javaHeapMem = memoryInfo.getMemoryStat("summary.java-heap")?.toInt() ?: 0
                nativeHeapMem = memoryInfo.getMemoryStat("summary.native-heap")?.toInt() ?: 0
                graphicsMem = memoryInfo.getMemoryStat("summary.graphics")?.toInt() ?: 0
                privateMem = memoryInfo.getMemoryStat("summary.private-other")?.toInt() ?: 0
                systemMem = memoryInfo.getMemoryStat("summary.system")?.toInt() ?: 0

                totalMem = memoryInfo.getMemoryStat("summary.total-pss")?.toInt() ?: 0
                totalSwapMem = memoryInfo.getMemoryStat("summary.total-swap")?.toInt() ?: 0
            } else {
                // graphicsMem and totalSwapMem are not set on this path, so they keep their
                // previous values.
                javaHeapMem = memoryInfo.dalvikPrivateDirty
                nativeHeapMem = memoryInfo.nativePrivateDirty
                privateMem = memoryInfo.otherPrivateDirty
                // PSS not attributable to private pages, e.g. 50000 - 30000 - 5000 = 15000 kB.
                systemMem = memoryInfo.totalPss - memoryInfo.totalPrivateDirty - memoryInfo.totalPrivateClean
                totalMem = memoryInfo.totalPss
            }
            val runtime = Runtime.getRuntime()
            if (maxMemory == 0L) {
                maxMemory = runtime.maxMemory()
            }
            val freeMemory = runtime.freeMemory()
            val totalMemory = runtime.totalMemory()
            // For example, max 256 MB, total 64 MB, free 16 MB gives 208 MB left.
            freeMemoryUntilOome = (maxMemory - totalMemory + freeMemory)
        } catch (throwable: Throwable) {
            LLog.warn("ExtraInfoTracker", "update memory, err: ${throwable.message}")
        }
    }

    override fun updateImportantInfo(importantExtraInfo: PortalInfo.ImportantExtraInfo) {
        if (!running) {
            LLog.warn("ExtraInfoTracker", "MemoryTracker has not been started! please call start() first")
            return
        }
        importantExtraInfo.javaHeapMem = javaHeapMem
        importantExtraInfo.nativeHeapMem = nativeHeapMem
        importantExtraInfo.graphicsMem = graphicsMem
        importantExtraInfo.privateMem = privateMem
        importantExtraInfo.systemMem = systemMem
        importantExtraInfo.totalMem = totalMem
        importantExtraInfo.totalSwapMem = totalSwapMem
        // Float division then truncation, e.g. 218103808 bytes becomes 212992 kB.
        importantExtraInfo.freeMemoryUntilOOME = (freeMemoryUntilOome / 1024f).toInt() // byte -> kb
    }

    /**
     * Only turns running on; a second call logs and changes nothing.
     */
    override fun reset() {
        if (running) {
            LLog.warn("ExtraInfoTracker", "GcTracker has started!")
            return
        }
        running = true
    }
}

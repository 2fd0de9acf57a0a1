/*
 * Fills a MemoryInfo over one page window and reports it. recordPageBaseMemory sets the base and
 * the starting peak from Debug PSS and the Java heap. recordPageCycleMemory raises the peak on
 * each tick. recordPageEndMemory takes the end readings, derives used and peak-used deltas, and
 * adds process, fd, thread, GC and page-base data from pageMemoryMap. reportSelf then sends the
 * result through PbReporter using reportToggleOn and reportSampleRate. The base must be recorded
 * first, since the deltas and pageStayTime subtract base values.
 */
package com.dalveren.luban.module.memory.business

import android.os.Debug
import android.os.SystemClock
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.constant.AppState
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lru.ExpiringLruCache
import com.dalveren.luban.common.utils.memory.GcInfoUtils
import com.dalveren.luban.common.utils.memory.MemoryInfoUtils
import com.dalveren.luban.common.utils.memory.MemoryUtils2
import com.dalveren.luban.common.utils.memory.ObjectCountUtils
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider
import com.dalveren.luban.common.utils.system.MaxOpenFilesLineParser
import com.dalveren.luban.common.utils.system.SystemInfo
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.module.memory.data.MemoryInfo
import com.dalveren.luban.module.memory.data.MemoryPbInfo
import com.dalveren.luban.module.memory.data.PageMemorySnapshot
import java.io.File
import java.util.Random
import kotlin.jvm.internal.Ref

private const val TAG = "MEMORY_MemoryUsageExt"

/**
 * Page snapshots keyed by page id, built lazily on first use; recordPageEndMemory reads them only
 * for page-switch, background and tab-switch triggers.
 */
internal val pageMemoryMap by lazy {
    ExpiringLruCache<String, PageMemorySnapshot>(100)
}


/**
 * Each section runs in its own try block, so a failure in one, such as reading /proc, leaves that
 * section's fields unset while later sections still run.
 */
fun MemoryInfo.recordPageEndMemory(triggerType: Int) {
    val memoryInfo = Debug.MemoryInfo()

    Debug.getMemoryInfo(memoryInfo)

    val memoryKb = memoryInfo.totalPss
    val nativeKb = memoryInfo.nativePss
    val dalvikKb = memoryInfo.dalvikPss
    val jvmMax = MemoryUtils2.maxMemory2()
    var jvmUsed = MemoryUtils2.usedMemory()
    var jvmAspRemaining = jvmMax - jvmUsed


    jvmUsed = jvmUsed / 1024
    jvmAspRemaining = jvmAspRemaining / 1024


    try {
        pageEndMemory = memoryKb.toLong()
        endDalvikPss = dalvikKb.toLong()
        endNatviePss = nativeKb.toLong()
        endDalvikHeapUsed = jvmUsed

        // The peak only moves up. For example, with base 200000, a cycle peak of 250000 and an end
        // of 240000, the peak stays 250000, so pagePeakUsedMemory is 50000 and pageUsedMemory is
        // 40000; an end of 180000 would make pageUsedMemory -20000.
        if (pageEndMemory > pagePeekMemory) {
            pagePeekMemory = pageEndMemory
            peekDalvikPss = endDalvikPss
            peekNatviePss = endNatviePss
            peekDalvikHeapUsed = endDalvikHeapUsed
            LLog.verbose(TAG, "memory peek update to $pagePeekMemory KB at end")
        }

        pagePeakUsedMemory = (pagePeekMemory - pageBaseMemory)

        pageUsedMemory = pageEndMemory - pageBaseMemory

        maxJvmMemory = MemoryUtils2.maxMemory2()
    } catch (error: Throwable) {
        LLog.warn(TAG, "recordEndMemoryInfo failed, msg: ${error.message}")
    }

    try {
        appStatus =
            if (AppForegroundMgr.isForeground) AppState.APP_STATE_FOREGROUND.ordinal else AppState.APP_STATE_BACKGROUND.ordinal

        // sessionDuration uses uptime since launch, while pageStayTime uses wall-clock time
        // against pageEnterTime from recordPageBaseMemory.
        sessionDuration =
            SystemClock.uptimeMillis() - LaunchTimeProvider.LAUNCH_UPTIME_MILLS

        pageStayTime = System.currentTimeMillis() - pageEnterTime

        // the page seen most often, falling back to the current page
        val pageId =
            pageIdCountMap.toList().maxByOrNull { it.second }?.first.orEmpty().ifEmpty {
                PageTrackerRegistry.getActiveTracker().pageId
            }

        // peekPageId is also the key used below to look up this page's snapshot in pageMemoryMap.
        peekPageId = pageId

        this.triggerType = triggerType

        // Device figures are set only when a context exists; availableMemory is read twice, so
        // used and available come from separate reads.
        AppContext.context?.let {
            deviceUsedMemory =
                MemoryUtils2.totalMemoryLazy.value - MemoryUtils2.availableMemory(it)
            deviceAvailableMemory = MemoryUtils2.availableMemory(it)
        }
    } catch (error: Throwable) {
        LLog.warn(TAG, "recordExtraInfo failed, msg: ${error.message}")
    }


    try {
        val procStatus = SystemInfo.readProcStatus()
        vmSize = procStatus.vssInKb
        vmPeek = procStatus.peekVssInKb
        // 1 marks a process that is not 64-bit, and 0 marks a 64-bit one.
        is32Bit = if (!SystemInfo.isProcess64Bit()) 1 else 0
        vmRss = procStatus.rssInKb
        fdCount = SystemInfo.getOpenFdCount()
        // max open files from /proc/self/limits, -1 when not found
        fdLimit = Ref.IntRef().apply { element = -1 }.let { fdCount ->
            SystemInfo.readLines(
                File("/proc/self/limits"),
                MaxOpenFilesLineParser(fdCount)
            )
            fdCount.element
        }
        threadCount = procStatus.thread
        threadLimit = SystemInfo.getThreadsMax()
        var m = MemoryInfoUtils.getExtraMemoryInfo(memoryInfo)

        // summaryInfo becomes an empty string when serialization yields null.
        summaryInfo = SafeGson.toJsonSafely(m).orEmpty()
    } catch (error: Throwable) {
        LLog.warn(TAG, "collectCellingMetrics failed, msg: ${error.message}")
    }

    // Runs after threadCount is set above; if that block failed, it compares whatever threadCount
    // already held.
    checkAndAddThreadNames(this)

    try {
        gcInfo = SafeGson.toJsonSafely(GcInfoUtils.gcInfoMap()).orEmpty()

        // A null result becomes 0; the calls with true feed the block* fields.
        gcCount = GcInfoUtils.gcCount(false) ?: 0

        gcTime = GcInfoUtils.gcTime(false) ?: 0

        blockGcCount = GcInfoUtils.gcCount(true) ?: 0

        blockGcTime = GcInfoUtils.gcTime(true) ?: 0

        activityCount = ObjectCountUtils.countVmInstances()[1].toInt()
    } catch (error: Throwable) {
        LLog.warn(TAG, "collectGcInfo failed, msg: ${error.message}")
    }


    try {
        // If peekPageId has no snapshot, the function returns here, leaving the page-base fields
        // unset; this is the last step, so nothing else is skipped.
        if (triggerType == MemoryReportScene.PAGE_SWITCH.ordinal || triggerType == MemoryReportScene.ENTER_BACKGROUND.ordinal || triggerType == MemoryReportScene.TAB_SWITCH.ordinal) {
            val map = pageMemoryMap.get(peekPageId) ?: return

            pageBaseJavaHeapUsed = map.javaHeapUsed
            pageBaseGcCount = map.gcCount
            pageBaseGcTime = map.gcTime
            pageBaseBlockGcCount = map.blockGcCount
            pageBaseBlockGcTime = map.blockGcTime
            // Measured in uptime from the snapshot's start, unlike pageStayTime, which uses
            // wall-clock time.
            pageStayDuration = SystemClock.uptimeMillis() - map.startTimeStamp
        }
    } catch (error: Throwable) {
        LLog.warn(TAG, "savePageBaseGc failed, msg: ${error.message}")
    }
}

// records thread names when the thread count exceeds the configured ceiling, sampled by rate
private fun checkAndAddThreadNames(info: MemoryInfo) {
    try {
        // Returns without dumping if either config value is missing. A rate of 100 or more always
        // dumps and a rate of 0 or less never does; for example, with rate 30, names are dumped
        // when nextInt(100) gives 0 to 29, about 30% of the calls where threadCount exceeds the
        // ceiling.
        val threadCellingCount = CcmsApmConfig.memoryUsageMonitor?.threadCellingCount ?: return
        val threadNameSampleRate = CcmsApmConfig.memoryUsageMonitor?.threadNameSampleRate ?: return
        if (info.threadCount > threadCellingCount && (threadNameSampleRate >= 100 || threadNameSampleRate > 0 && Random().nextInt(100) < threadNameSampleRate)) {
            info.threadNames = ThreadUtils2.dumpThreadNames()
        }
    } catch (error: Throwable) {
        LLog.error(TAG, "checkAndAddThreadNames, err: ${error.message}")
    }
}

/**
 * Starts a window with no try block, so exceptions reach the caller. Base and peak get the same
 * readings, so a page whose memory never rises reports a peak-used value of 0.
 */
fun MemoryInfo.recordPageBaseMemory() {
    val memoryInfo = Debug.MemoryInfo()
    Debug.getMemoryInfo(memoryInfo)

    val memoryKb = memoryInfo.totalPss
    val nativeKb = memoryInfo.nativePss
    val dalvikKb = memoryInfo.dalvikPss
    val jvmMax = MemoryUtils2.maxMemory2()
    var jvmUsed = MemoryUtils2.usedMemory()
    var jvmAspRemaining = jvmMax - jvmUsed

    jvmUsed = jvmUsed / 1024
    jvmAspRemaining = jvmAspRemaining / 1024

    pageBaseMemory = memoryKb.toLong()
    baseDalvikPss = dalvikKb.toLong()
    baseNatviePss = nativeKb.toLong()
    baseDalvikHeapUsed = jvmUsed
    pageEnterTime = System.currentTimeMillis()

    pagePeekMemory = pageBaseMemory
    peekDalvikPss = dalvikKb.toLong()
    peekNatviePss = nativeKb.toLong()
    peekDalvikHeapUsed = jvmUsed

}

/**
 * The memory task's toggle and sample rate (percent), set each time the task runs; reportSelf
 * reports with them.
 */
internal var reportToggleOn: Boolean = false
internal var reportSampleRate: Int = 0

/**
 * One timer tick: reads the current PSS and Java heap and raises the window's peak when the page
 * now uses more than its peak so far.
 */
fun MemoryInfo.recordPageCycleMemory() {
    try {
        val memoryInfo = Debug.MemoryInfo()
        Debug.getMemoryInfo(memoryInfo)

        // Only total PSS decides the update; the Dalvik, native and heap figures are copied in the
        // same tick so the peak fields describe one moment.
        val memoryKb = memoryInfo.totalPss.toLong()
        if (memoryKb > pagePeekMemory) {
            pagePeekMemory = memoryKb
            peekDalvikPss = memoryInfo.dalvikPss.toLong()
            peekNatviePss = memoryInfo.nativePss.toLong()
            peekDalvikHeapUsed = MemoryUtils2.usedMemory() / 1024
            LLog.verbose(TAG, "memory peek update to $pagePeekMemory KB at cycle")
        }
    } catch (error: Throwable) {
        LLog.warn(TAG, "recordCycleMemory failed, msg: ${error.message}")
    }
}

/**
 * Reports this window as a MEMORY protobuf event, under the task's toggle and sample rate.
 */
fun MemoryInfo.reportSelf() {
    LLog.verbose(TAG, "report memory info, trigger type: $triggerType")
    // MemoryPbInfo is built from the window's state at the moment of this call.
    PbReporter.report(MemoryPbInfo(this), reportToggleOn, reportSampleRate)
}

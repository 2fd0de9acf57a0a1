package com.dalveren.luban.module.memory.data

import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType
import com.dalveren.luban.module.memory.business.TabState

/**
 * One memory usage window: the page's base, peak and end readings (PSS and Java heap in KB), the
 * process limits and GC counters, and why the window was closed. MemoryUsageTask fills one
 * instance, reports a copy of it and resets it for the next window; MemoryPbInfo sends it.
 */
data class MemoryInfo(
    val eventType: Int = 1014,
    var sessionDuration: Long = 0,
    var appStatus: Int = 0,
    var deviceUsedMemory: Long = 0,
    var deviceAvailableMemory: Long = 0,
    var pageBaseMemory: Long = 0,
    var pagePeekMemory: Long = 0,
    var pageEndMemory: Long = 0,
    var pagePeakUsedMemory: Long = 0,
    var pageUsedMemory: Long = 0,
    var pageEnterTime: Long = 0,
    var pageStayTime: Long = 0,
    var triggerType: Int = 0,
    var warningLevel: Int = -1,
    var baseNatviePss: Long = 0,
    var baseDalvikPss: Long = 0,
    var baseDalvikHeapUsed: Long = 0,
    var peekNatviePss: Long = 0,
    var peekDalvikPss: Long = 0,
    var peekDalvikHeapUsed: Long = 0,
    var endNatviePss: Long = 0,
    var endDalvikPss: Long = 0,
    var endDalvikHeapUsed: Long = 0,
    var maxJvmMemory: Long = 0,
    var vmSize: Int = 0,
    var vmPeek: Int = 0,
    var vmRss: Int = 0,
    var is32Bit: Int = 0,
    var fdCount: Int = 0,
    var fdLimit: Int = 0,
    var threadCount: Int = 0,
    var threadLimit: Int = 0,
    var threadNames: String = "",
    var summaryInfo: String = "",
    var gcInfo: String = "",
    var gcCount: Int = 0,
    var gcTime: Long = 0,
    var blockGcCount: Int = 0,
    var blockGcTime: Long = 0,
    var activityCount: Int = 0,
    var peekPageId: String = "",
    var pageBaseJavaHeapUsed: Long = 0,
    var pageBaseGcCount: Int = 0,
    var pageBaseGcTime: Long = 0,
    var pageBaseBlockGcCount: Int = 0,
    var pageBaseBlockGcTime: Long = 0,
    var pageStayDuration: Long = 0,
    /** Timer ticks spent on each page in this window; the page seen most often is peekPageId. */
    var pageIdCountMap: MutableMap<String, Int> = mutableMapOf(),
    var tabState: TabState? = null,
) : EventInfo(MonitorType.MEMORY) {

    override val extraConfig: BaseSampleCcmsConfig?
        get() = CcmsApmConfig.memoryUsageMonitor

    /**
     * Puts every reading back to its initial value for the next window. The page counts get a new
     * map, so a copy taken before the reset keeps its own.
     */
    fun reset() {
        val initial = MemoryInfo()
        sessionDuration = initial.sessionDuration
        appStatus = initial.appStatus
        deviceUsedMemory = initial.deviceUsedMemory
        deviceAvailableMemory = initial.deviceAvailableMemory
        pageBaseMemory = initial.pageBaseMemory
        pagePeekMemory = initial.pagePeekMemory
        pageEndMemory = initial.pageEndMemory
        pagePeakUsedMemory = initial.pagePeakUsedMemory
        pageUsedMemory = initial.pageUsedMemory
        pageEnterTime = initial.pageEnterTime
        pageStayTime = initial.pageStayTime
        triggerType = initial.triggerType
        warningLevel = initial.warningLevel
        baseNatviePss = initial.baseNatviePss
        baseDalvikPss = initial.baseDalvikPss
        baseDalvikHeapUsed = initial.baseDalvikHeapUsed
        peekNatviePss = initial.peekNatviePss
        peekDalvikPss = initial.peekDalvikPss
        peekDalvikHeapUsed = initial.peekDalvikHeapUsed
        endNatviePss = initial.endNatviePss
        endDalvikPss = initial.endDalvikPss
        endDalvikHeapUsed = initial.endDalvikHeapUsed
        maxJvmMemory = initial.maxJvmMemory
        vmSize = initial.vmSize
        vmPeek = initial.vmPeek
        vmRss = initial.vmRss
        is32Bit = initial.is32Bit
        fdCount = initial.fdCount
        fdLimit = initial.fdLimit
        threadCount = initial.threadCount
        threadLimit = initial.threadLimit
        threadNames = initial.threadNames
        summaryInfo = initial.summaryInfo
        gcInfo = initial.gcInfo
        gcCount = initial.gcCount
        gcTime = initial.gcTime
        blockGcCount = initial.blockGcCount
        blockGcTime = initial.blockGcTime
        activityCount = initial.activityCount
        peekPageId = initial.peekPageId
        pageBaseJavaHeapUsed = initial.pageBaseJavaHeapUsed
        pageBaseGcCount = initial.pageBaseGcCount
        pageBaseGcTime = initial.pageBaseGcTime
        pageBaseBlockGcCount = initial.pageBaseBlockGcCount
        pageBaseBlockGcTime = initial.pageBaseBlockGcTime
        pageStayDuration = initial.pageStayDuration
        pageIdCountMap = initial.pageIdCountMap
        tabState = initial.tabState
    }
}

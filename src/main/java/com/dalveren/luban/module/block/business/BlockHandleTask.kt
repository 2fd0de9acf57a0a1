/*
 * Turns a long main-thread stall into a lag report. One BlockHandleTask instance is meant to run
 * twice. The first run only grabs the main thread's stack. The second run drops that stored stack
 * and, if this run is sampled in, builds a single-entry PortalInfo with that stack, device, page
 * and memory details and turns it into JSON. With attribution on, it also asks the frame-graph
 * module to dump the matching time window. Under the block module's file lock, it appends the JSON
 * to a new cache file and hands that file to reportBlockData.
 */
package com.dalveren.luban.module.block.business

import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import kotlin.random.Random
import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockType
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphType
import com.dalveren.luban.base.filecache.extension.createCacheFileSafely
import com.dalveren.luban.base.filecache.extension.writeAppending
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.cpu.CpuUtils
import com.dalveren.luban.common.utils.extra.ExtraInfoTracker
import com.dalveren.luban.common.utils.memory.ObjectCountUtils
import com.dalveren.luban.common.utils.portal.AttributeFlag
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.common.utils.stacktrace.ThreadDumpUtils
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.monitor.trace.Tracer

private const val TAG = "BLOCK_BlockHandleTask"

/**
 * startUptime defaults to the uptime when the instance is created. A frameStartUptime of -1 (or
 * anything not above 0) is taken as unset and gives an end time of 0 for the frame graph.
 */
class BlockHandleTask(
    private val sampleRate: Int,
    private val type: BlockType = BlockType.WATCH_DOG,
    private var mainThreadStack: Array<StackTraceElement>? = null,
    private var startUptime: Long = SystemClock.uptimeMillis(),
    private var frameStartUptime: Long = -1L
) : Runnable {

    /**
     * Resolved once per instance. If it is null, the report is still built and logged, but no file
     * is written or reported.
     */
    private val moduleApi = SpearRegistry.resolve<BlockModuleApi>()

    override fun run() {
        // Tracer begin/end are only called on the main thread and must stay paired, so run has no
        // early return between them.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/block/business/BlockHandleTask", "runnable")
        }
        val mainThreadStackTrace = mainThreadStack
        // A null stored stack marks this as the capture run: the stack is saved and nothing is
        // reported.
        if (mainThreadStackTrace == null) {
            mainThreadStack = Looper.getMainLooper().thread.stackTrace
        } else {
            // Clearing the stack resets the instance, so the next run captures again and runs
            // alternate between capture and report.
            mainThreadStack = null
            LLog.print(
                TAG,
                "blocking in main thread over ${CcmsApmConfig.blockMonitor?.uiLagThreshold} ms, stack:${CcmsApmConfig.blockMonitor?.uiLagStackThreshold} ms"
            )
            // A rate of 100 or more always reports and 0 or below never does. With 30,
            // Random.nextInt(100) gives 0..99, and 30 of those 100 values are below 30, so about
            // 30% of stalls report.
            if (sampleRate >= 100 ||
                (sampleRate > 0 && Random.nextInt(100) < sampleRate)
            ) {
                SpearRegistry.resolve<CustomModuleApi>()?.reportDataRate(enableFps = true, fpsSamplingCycle = sampleRate)
                val portalInfo = PortalInfo()
                portalInfo.appId = PortalDataCollector.getAppId()
                PortalDataCollector.ensureAppInitialized()
                portalInfo.initDefaults()

                val portalEntry = PortalInfo.PortalEntry()
                portalEntry.pageId = PortalDataCollector.getCurrentPageId()
                portalEntry.attribute =
                    if (BlockTask.isAttribute()) {
                        AttributeFlag.IS_ATTRIBUTE.value
                    } else {
                        AttributeFlag.NOT_ATTRIBUTE.value
                    }
                portalEntry.pageInfo = PortalDataCollector.createPageInfo()
                portalEntry.type = "error"
                portalEntry.eventTag = PortalDataCollector.buildEventTag("blockError", null)
                val list = mutableListOf<PortalInfo.PortalStack>()
                val portalStack = PortalInfo.PortalStack()
                portalStack.errClass = "Block"
                portalStack.platform = "android"
                if (BlockTask.isAttribute()) {
                    // 只在配置允许的情况下，才收集堆栈数据
                    portalStack.stackTrace = ThreadDumpUtils.toStacktraceElements(mainThreadStackTrace)
                }
                list.add(portalStack)
                portalEntry.stacks = list
                portalEntry.needReport = true
                // Block types other than the three listed fall back to the plain LAG event type.
                val eventType = when (type) {
                    BlockType.WATCH_DOG -> EventType.LAG.eventTypeName
                    BlockType.INPUT -> EventType.LAG_INPUT.eventTypeName
                    BlockType.IDLE_HANDLER -> EventType.LAG_IDLE.eventTypeName
                    else -> EventType.LAG.eventTypeName
                }
                portalEntry.eventType = eventType
                portalEntry.appPackages = PortalDataCollector.getAppPackages()
                portalEntry.processInfo = PortalDataCollector.getProcessInfo()
                portalEntry.hardwareInfo = PortalDataCollector.getHardwareInfo()
                portalEntry.appInfo = PortalDataCollector.getAppInfo()
                portalEntry.deviceInfo = PortalDataCollector.getDeviceInfo()
                portalEntry.eventUuid = PortalDataCollector.generateEventUuid()
                if (BlockTask.isAttribute()) {
                    // 只在配置允许的情况下，才收集面包屑数据
                    portalEntry.breadcrumbs = PortalDataCollector.getBreadcrumbs()
                }
                portalEntry.sessionInfo = PortalDataCollector.getSessionInfo()
                portalEntry.commonInfo = PortalDataCollector.createCommonInfo()
                portalEntry.commonInfo?.let {
                    it.setPointId(CommonInfo.PointId.AndroidLAG)
                }

                portalEntry.extra = PortalInfo.PortalExtra()
                portalEntry.extra?.let { extra ->
                    extra.logInfo = PortalDataCollector.collectLogInfo()
                    extra.cpuInfo = CpuUtils.getCpuInfo()
                    // Bytes are divided by 1024, so a 268435456-byte heap limit is stored as
                    // 262144.
                    extra.memoryInfo = (Runtime.getRuntime().maxMemory() / 1024f).toInt()
                    // A failure in either count, such as a short result array, is only logged. It
                    // leaves the remaining counts unset.
                    runCatching {
                        // object count
                        val instanceCount = ObjectCountUtils.countVmInstances()
                        val activityCount = instanceCount[1]
                        val webViewCount = instanceCount[2]
                        val viewCount = ObjectCountUtils.countViews()[1]
                        extra.importantInfo.activities = activityCount.toInt()
                        extra.importantInfo.viewRoots = viewCount.toInt()
                        extra.importantInfo.webViews = webViewCount.toInt()
                    }.onFailure {
                        LLog.print("ObjectCountUtils", "msg: ${it.message}")
                    }
                    // This runs even when counting failed, and then passes whatever counts were
                    // set before the failure.
                    ExtraInfoTracker.setInfo(extra.importantInfo)
                }
                portalInfo.entries = ArrayList()
                portalInfo.entries?.add(portalEntry)

                val portalStr = SafeGson.toJsonSafely(portalInfo)
                LLog.logJson(TAG, portalStr, "collect block:")
                // An empty JSON string skips both the frame-graph dump and the file write.
                if (!TextUtils.isEmpty(portalStr)) {
                    if (BlockTask.isAttribute()) {
                        runCatching {
                            // 将 uptime 换算为挂钟时间（ms）
                            val millisBefore = if (startUptime > 0) {
                                // system uptime 不包含设备休眠时间，因此此函数比 System.currentTimeMillis（这是挂钟时间） 更提供更可靠的时间间隔测量值
                                val current = SystemClock.uptimeMillis()
                                // Converts an uptime into wall-clock time. For example, with
                                // startUptime 5000 and current uptime 6200, the result is the
                                // current wall time minus 1200 ms.
                                System.currentTimeMillis() - (current - startUptime)
                            } else 0L
                            // With the default frameStartUptime of -1, the end time is 0.
                            val millisAfter = if (frameStartUptime > 0) {
                                // system uptime 不包含设备休眠时间，因此此函数比 System.currentTimeMillis（这是挂钟时间） 更提供更可靠的时间间隔测量值
                                val current = SystemClock.uptimeMillis()
                                System.currentTimeMillis() - (current - frameStartUptime)
                            } else 0L
                            // A failure here is logged and reported, but the block file is still
                            // written below.
                            SpearRegistry.resolve<FrameGraphModuleApi>()?.dump(
                                FrameGraphType.BLOCK,
                                pageId = portalInfo.entries?.get(0)?.pageId,
                                startTimeMs = millisBefore,
                                endTimeMs = millisAfter,
                                commonInfo = portalInfo.entries?.get(0)?.commonInfo
                            )
                        }.onFailure {
                            LLog.error(TAG, it, "BlockMonitor report Frame graph failed!")
                            ExceptionReporter2.reportError(it)
                        }
                    }
                    try {
                        // The lock call sits inside try, and unlock in finally runs even if
                        // writing or reporting throws.
                        moduleApi?.fileLock()?.lock()
                        moduleApi?.apply {
                            // If no cache dir or file is available, nothing is appended and
                            // reportBlockData receives null.
                            val file = cacheDir()?.createCacheFileSafely(extension = "json")
                            file?.writeAppending {
                                it.append(portalStr)
                            }
                            reportBlockData(file)
                        }
                    } finally {
                        moduleApi?.fileLock()?.unlock()
                    }
                }
            }
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/block/business/BlockHandleTask", "runnable")
        }
    }
}

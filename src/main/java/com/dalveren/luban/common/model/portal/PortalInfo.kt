package com.dalveren.luban.common.model.portal

import android.os.Build
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.page.PageJumpInfo
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.anr.data.AnrFoundState

/**
 * The crash / ANR / block report sent to the portal: one report ([PortalInfo]) holds its entries, each
 * entry the exception chain, the thread stacks and the app, device, process and session state at the time.
 * Serialized with Gson under the field names.
 */
class PortalInfo {
    var appId: String? = null
    var isOptimizeInit: Boolean = false
    var entries: MutableList<PortalEntry>? = null

    /** The entries under the name other report tasks use. */
    var pages: MutableList<PortalEntry>?
        get() = entries
        set(value) { entries = value }
    var events: MutableList<PortalEntry>?
        get() = entries
        set(value) { entries = value }
    var portalEntryList: MutableList<PortalEntry>?
        get() = entries
        set(value) { entries = value }
    var data: MutableList<PortalEntry>?
        get() = entries
        set(value) { entries = value }

    /** The report-level defaults, set before the entries are filled. */
    fun fillDefaults() {
        isOptimizeInit = true
    }

    fun initDefaults() = fillDefaults()

    class PortalEntry {
        var pageId: String? = null
        var attribute: Int = 0
        var pageInfo: PageJumpInfo? = null
        var type: String? = null
        var handledInfo: EventTag? = null
        var handled: Boolean = false
        /** Set on an entry that must be sent whatever the sampling (a block's). */
        var needReport: Boolean = false
        var exceptions: MutableList<PortalStack>? = null
        var appPackages: MutableList<String>? = null
        var processInfo: ProcessInfo? = null
        var hardwareInfo: HardwareInfo? = null
        var appInfo: AppInfo? = null
        var deviceInfo: DeviceInfo? = null
        var breadcrumbs: MutableList<Breadcrumb>? = null
        var threadStacks: List<Any>? = null
        var sessionInfo: SessionInfo? = null
        var commonInfo: CommonInfo? = null
        var eventTypeName: String? = null
        var eventType: String? = null
        var eventUuid: String? = null
        var eventId: String? = null
        var severity: String? = null
        var anrFound: Int = 0
        /** The main thread's block state (AnrBlockState's value) when the ANR was seen. */
        var blockState: Int = 0
        var extra: PortalExtra? = null
        var customTag: String? = null
        var isNonFatal: Boolean = false
        /** Raised when the ANR is confirmed as this process's own (fromMyPid or the running-process check). */
        var anrFlag: Boolean = false
        /** The crashed thread's state, and the native stack text of a native crash. */
        var threadState: String? = null
        var errorMsg: String? = null
        /** The report's files, zipped and Base64-encoded. */
        var zipData: String? = null
        /** Set on a native crash report, whose files go with it as one group. */
        var resourceGroup: Boolean = false
        /** The runtime the report was taken in (ABIs, SDK level, 64-bit). */
        var envInfo: Map<String, String>? = null

        // The same fields under the names other report tasks use.
        var attributeFlag: Int
            get() = attribute
            set(value) { attribute = value }
        var level: String?
            get() = severity
            set(value) { severity = value }
        var eventTag: EventTag?
            get() = handledInfo
            set(value) { handledInfo = value }
        var unhandled: Boolean
            get() = !handled
            set(value) { handled = !value }
        var threadStack: List<Any>?
            get() = threadStacks
            set(value) { threadStacks = value }
        var pageState: PageJumpInfo?
            get() = pageInfo
            set(value) { pageInfo = value }
        var stacks: MutableList<PortalStack>?
            get() = exceptions
            set(value) { exceptions = value }
        var extraData: String?
            get() = zipData
            set(value) { zipData = value }
        var id: String?
            get() = eventUuid
            set(value) { eventUuid = value }
        var injectedCodeVersion: String?
            get() = eventUuid
            set(value) { eventUuid = value }
        var mainThreadBlocked: Int
            get() = blockState
            set(value) { blockState = value }
        /** The user's fields (userId) are held in appInfo. */
        val userInfo: AppInfo?
            get() = appInfo

        /** False until the report builder has filled the entry (an RN crash's Reporter sets it). */
        @JvmField
        var valid: Boolean = false

        fun setValid(value: Boolean) {
            valid = value
        }

        /** The same flag under the name the RN crash task sets. */
        fun setExceptionFrames(value: Boolean) = setValid(value)

        /** Marks the ANR as one that repeats from this process. */
        fun markRepeat() {
            anrFlag = true
        }

        /** The system's error state named this process (anrFound is AnrFoundState.IS_FOUND). */
        fun isBlocked(): Boolean = anrFound == AnrFoundState.IS_FOUND.value
    }

    /** One exception of the chain: its class, message, platform ("android", "c") and frames. */
    class PortalStack {
        var errClass: String? = null
        var errMsg: String? = null
        var platform: String? = null
        var stackTrace: List<Any>? = null
        /** The file an I/O report is about. */
        var path: String? = null
        /** An RN error's flow, data and context, as the JS side sent them. */
        var flow: List<String>? = null
        var data: Map<String, Any?>? = null
        var context: Map<String, Any?>? = null

        /** An RN crash's raw text as the JS side sent it. */
        @JvmField
        var content: String? = null

        fun setContent(value: String?) {
            content = value
        }

        var type: String?
            get() = errClass
            set(value) { errClass = value }
        var stacktrace: List<Any>?
            get() = stackTrace
            set(value) { stackTrace = value }
        /** The system's short ANR message, in place of the exception message. */
        var shortMsg: String?
            get() = errMsg
            set(value) { errMsg = value }
    }

    /** One frame: a Java frame (method, file, line) or a native one (addresses, library build id). */
    class StacktraceElement {
        var method: String? = null
        var type: String? = null
        var file: String? = null
        var lineNumber: Int = 0
        var inProject: Boolean = false
        var buildId: String? = null
        var loadAddress: Number? = null
        var frameAddress: Number? = null
        var symbolAddress: Number? = null
    }

    class ThreadInfo {
        var crashed: Boolean = false
        var id: Long = 0L
        var name: String? = null
        var platform: String? = null
        var stacktrace: List<StacktraceElement>? = null
    }

    /** The recent log lines sent with a report. */
    class LogInfo {
        var logs: String? = null
        var lineCount: Int = 0
    }

    class Breadcrumb {
        var name: String? = null
        var type: String? = null
        var metaData: MutableMap<String, Any?>? = null
        var time: String? = null
        var timeOffset: Long? = null
    }

    class EventDetail {
        var message: String? = null
        var time: Long = 0L
    }

    class EventTag {
        var type: String? = null
        var detail: EventDetail = EventDetail()

        /** Stamps the tag with the time it was raised. */
        fun markTag() {
            detail.time = System.currentTimeMillis()
        }
    }

    class SessionDetail {
        var status: Int = 0
        var mode: Int = 0
    }

    class SessionInfo {
        var id: String? = null
        var startedAt: String? = null
        var detail: SessionDetail? = SessionDetail()
    }

    class ProcessInfo {
        var processName: String? = null
        var running: Boolean = false
        var native: Boolean = false

        fun markRunning() {
            running = true
        }

        /** Marks the process as one that runs native code: the app loads native libraries. */
        fun markNative() {
            native = true
        }
    }

    class OsInfo {
        var sdkInt: Int = 0
        var buildDisplay: String? = null
    }

    class DeviceInfo {
        val abis: MutableList<String> = arrayListOf()
        var rooted: Boolean? = null
        var deviceUuid: String? = null
        var locale: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var brand: String? = null
        var osVersion: String? = null
        val os: OsInfo = OsInfo()
        var totalRam: Long = 0L
        var totalStorage: Long = 0L
        var availableStorage: Long = 0L
        var orientation: String? = null
        var currentTime: String? = null
        var timestampSeconds: Long = 0L

        /** Fills the brand of the device, which the manufacturer alone does not tell. */
        fun fillBrandFlags() {
            brand = Build.BRAND
        }
    }

    class AppInfo {
        var region: String? = null
        var deviceId: String? = null
        var userId: String? = null
        var buildUuid: String? = null
        var buildType: String? = null
        var bundleVersion: String? = null
        var versionName: String = ""
        var versionCode: Int = -1
        var launchUptime: Long = 0L
        var foregroundDuration: Long = 0L
        var foreground: Boolean = false
        var launching: Boolean = false

        fun fillBundleVersion() {
            bundleVersion = AppUtils2.getBundleVersion2()
        }
    }

    class MemInfo {
        var usedMemory: Long = 0L
        var pageId: String? = null
        var appName: String? = null
        var lowMemory: Boolean = false
        var foreground: Boolean = false
    }

    class SystemStateInfo {
        var locationStatus: String? = null
        var permission: String? = null
        var networkType: String? = null
        var charging: Boolean = false
        var batteryLevel: Int = 0
        var storageStatus: String? = null
        var density: Float = 0f
        var resolution: String? = null
        var brand: String? = null
    }

    class HardwareInfo {
        var memory: MemInfo? = null
        var systemState: SystemStateInfo? = null
    }

    /** The use of one thread (or of the whole process) over the last interval, in percent. */
    class CpuInfo {
        var name: String? = null
        var tid: Int = 0
        var usage: Int = 0
        var user: Int = 0
        var kernel: Int = 0
        var minor: Int = 0
        var major: Int = 0
    }

    /** The state the trackers gather for a report: memory, load, GC, Hermes heap and view counts. */
    class ImportantExtraInfo {
        var pageId: String? = null
        var foreground: Boolean = false
        var anr: Boolean = false
        var anrCpuInfo: String = ""
        var javaHeapMem: Int = 0
        var nativeHeapMem: Int = 0
        var graphicsMem: Int = 0
        var privateMem: Int = 0
        var systemMem: Int = 0
        var totalMem: Int = 0
        var totalSwapMem: Int = 0
        var freeMemoryUntilOOME: Int = 0
        var load1: Float = 0f
        var load5: Float = 0f
        var load15: Float = 0f
        var firstLoad1: Float = 0f
        var firstLoad5: Float = 0f
        var firstLoad15: Float = 0f
        val cpuInfo: MutableList<CpuInfo> = arrayListOf()
        var gcCount: Int = 0
        var gcTime: Long = 0L
        var gcHistogram: String = ""
        var lastGcHistogram: String = ""
        var blockingGcCount: Int = 0
        var blockingGcTime: Long = 0L
        var blockingGcHistogram: String = ""
        var lastBlockingGcHistogram: String = ""
        var hermesHeapInfo: Map<String, Long>? = null
        var activities: Int = 0
        var viewRoots: Int = 0
        var webViews: Int = 0
        /** Open file descriptors when the report was dumped. */
        var fdCount: Int = 0
    }

    class PortalExtra {
        var extra: Map<String, String>? = null
        var importantInfo: ImportantExtraInfo = ImportantExtraInfo()
        var logInfo: LogInfo? = null
        var cpuInfo: String? = null
        var cpuUsage: String? = null
        var memoryInfo: Int = 0
        var maxMemory: Int = 0
        var lastAnrTime: Long = 0L
        var breadcrumbTrace: String? = null
        var pageTrace: Map<String, Any?>? = null

        /** Brings [importantInfo] up to date (page, foreground and each tracker's values) before it is serialized. */
        fun flush() {
            com.dalveren.luban.common.utils.extra.ExtraInfoTracker.setInfo(importantInfo)
        }

        /** The memory part of [importantInfo]. */
        val mem: ImportantExtraInfo
            get() = importantInfo
    }
}

/*
 * Captures, saves and reports ANR events from the native monitor. When the task runs, it copies
 * its config into the shared AnrCommon state. It then schedules a stub-file update, loads the
 * "anr" native library and installs the monitor, either inline or on a dedicated handler thread.
 * The isBlockedStack entry point records the native log and signal paths in fields and builds a
 * PortalInfo from them and AnrCommon. It may dump a frame graph, then writes a per-event folder
 * under a file lock and hands that folder to the ANR module for upload. Because writeAnrFiles
 * reads portalInfo and both path fields, it can only follow a successful build inside
 * isBlockedStack.
 */
package com.dalveren.luban.module.anr.business

import android.app.ActivityManager
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.dalveren.app.apm.launch.BugsnagMonitorSample
import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.api.cpu.CpuModuleApi
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphType
import com.dalveren.luban.api.launch.LaunchEventType
import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.api.looper.LooperModuleApi
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.basic.SoLoader2
import com.dalveren.luban.base.bhook.ByteHookManager
import com.dalveren.luban.base.bindercall.BinderCall
import com.dalveren.luban.base.filecache.extension.FileCacheExtensionHolder
import com.dalveren.luban.base.filecache.extension.writeAppending
import com.dalveren.luban.base.filecache.extension.createFreshFile
import com.dalveren.luban.base.filecache.extension.tryAppendWriter
import com.dalveren.luban.base.filecache.extension.writeTruncating
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.constant.NetworkStatus
import com.dalveren.luban.common.model.ExtraInfoType
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.observer.ReportTypeObserver
import com.dalveren.luban.common.reporter.ReportChannel
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.breadcrumbs.Breadcrumbs
import com.dalveren.luban.common.utils.context.AppContext as LuBanContext
import com.dalveren.luban.common.utils.cpu.CpuInfo
import com.dalveren.luban.common.utils.extra.ExtraInfoTracker
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.memory.GcInfoUtils
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.portal.AttributeFlag
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.anr.data.AnrFoundState
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.portal.PortalExtraDumper
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.luban.threads.ThreadPoolUtils
import com.dalveren.luban.threads.PreStartHandlerThreadUt
import com.dalveren.monitor.trace.Tracer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Open so subclasses can reuse the capture flow; it is both the portal task and the AnrThreadHost
 * that supplies the handler thread.
 */
open class BaseAnrTask(property: TaskProperty) : PortalTask(property), AnrThreadHost {

    /**
     * Set only after loadLibrary returns true, so a failed load is retried on the next
     * loadAndInstallMonitor call.
     */
    private var soLoaded = false
    /**
     * Assigned only in isBlockedStack after buildPortalInfo succeeds; hasPortalInfo lets callers
     * check before reading, since a lateinit read before assignment throws.
     */
    lateinit var portalInfo: PortalInfo
    val hasPortalInfo get() = ::portalInfo.isInitialized
    /**
     * Both paths are set on every isBlockedStack call; writeAnrFiles dereferences them with !!, so
     * a null path throws there and the caller's catch reports the save as failed.
     */
    private var nativeLogPath: String? = null
    private var nativeSigPath: String? = null
    /**
     * Resolved once at construction through resolveApi, which throws if the module is missing once
     * the app context is initialized.
     */
    private val anrModuleApi = resolveApi(AnrModuleApi::class.java)

    /**
     * The thread is obtained on first access only, under a lock, so concurrent first callers share
     * a single instance.
     */
    private val anrThreadLazy = synchronizedLazy { PreStartHandlerThreadUt.obtain("AnrMonitor") }

    /**
     * Registers this instance with AnrCommon as soon as it is constructed.
     */
    init {
        AnrCommon.setAnrTask(this)
    }

    override fun isBlockedStack(
        js: List<PortalInfo.StacktraceElement>?,
        logPath: String?,
        sigPath: String?,
        checkAttribute: Boolean,
        jsonFilePath: String?
    ): Boolean {
        // Stored before buildPortalInfo runs, because that method reads nativeSigPath from this
        // task to parse the signal stack file.
        this.nativeLogPath = logPath
        this.nativeSigPath = sigPath
        LLog.v(
            "ANR_Task2",
            "nativeLogPath is $logPath\n nativeSigPath is $sigPath"
        )
        resolveApi(CustomModuleApi::class.java)?.reportDataRate(enableBattery = true, batterySamplingRate = sampleRate)
        // A failing launch report is swallowed so it cannot stop the ANR capture that follows.
        try {
            resolveApi(LaunchModuleApi::class.java)?.reportNow(LaunchEventType.ANR.value)
        } catch (ignore: Throwable) {
        }

        // appPath prefixes every folder and file name written for this event; "unknown" is used if
        // the cache path cannot be read.
        val appPath = try {
            FileCacheExtensionHolder.current.path()
        } catch (ignore: Throwable) {
            "unknown"
        }
        // Takes the second-to-last "_" segment of the path. For "dir/app_12345_M" the split gives
        // ["dir/app", "12345", "M"], so the result is "12345". A path with no "_" yields "".
        val processStartTime = if (jsonFilePath.isNullOrEmpty()) {
            ""
        } else {
            jsonFilePath.split("_")
                .run { if (size >= 2) this[size - 2] else "" }
        }
        // An empty start time is replaced by an id generated from appPath, so the event id, folder
        // name and JSON name are never empty.
        val processStartAt = processStartTime.let {
            if (it.isEmpty()) {
                PortalDataCollector.generateMd5Uuid(appPath)
            } else {
                it
            }
        }
        val crashEventReporter = CrashEventReporter(
            appPath,
            ReportType.ANR,
            processStartAt
        )
        // The raw start time, which may be empty, is reported here, while the reporter itself and
        // the process summary get the non-empty processStartAt.
        crashEventReporter.reportCrashCaptured(processStartTime)
        PortalDataCollector.setProcessSummary(processStartAt)

        // Hook write status is reported only when the hook attribute switch is on; any failure is
        // ignored.
        try {
            if (BugsnagMonitorSample.bhookAttributeSwitch) {
                AnrCommon.hookStatus?.let {
                    crashEventReporter.reportHookWriteStatus(it)
                }
            }
        } catch (ignore: Throwable) {
        }

        // A build failure is reported and ends the method with false before any file is written.
        // The first entry's extra is flushed before the info is stored.
        try {
            val info = buildPortalInfo(this, js, processStartAt, crashEventReporter)
            info.entries?.get(0)?.extra?.flush()
            portalInfo = info

            crashEventReporter.reportCrashInfoGenerated("", true)
        } catch (t: Throwable) {
            crashEventReporter.reportCrashInfoGenerated("Exception:${t.message}", false)
            return false
        }
        val json = SafeGson.toJsonSafely(portalInfo)
        if (TextUtils.isEmpty(json)) {
            crashEventReporter.reportCrashInfoSaved("empty json.", false)
            return false
        }
        // The frame graph is dumped when the event is sampled and judged a real ANR, and always in
        // debuggable builds.
        if ((AnrCommon.isAttributeSampled && AnrCommon.isRealAnr(portalInfo, checkAttribute)) || LuBanContext.isDebuggable) {
            try {
                // The timestamps are uptime milliseconds, converted to wall time as now minus
                // (uptimeNow minus ts). With lastAnrTimeStamp 100000 and uptimeNow 105000, curLog
                // is now-5000 and lastLog is now-65000. lastLog stays 0 unless the timestamp
                // exceeds 60000.
                val preAnrTs = AnrCommon.lastAnrTimeStamp - 60 * 1000
                var lastLog: Long? = 0L
                var curLog: Long? = 0L
                if (preAnrTs > 0) {
                    lastLog = System.currentTimeMillis() - (SystemClock.uptimeMillis() - preAnrTs)
                }

                if (AnrCommon.lastAnrTimeStamp > 0) {
                    curLog =
                        System.currentTimeMillis() - (SystemClock.uptimeMillis() - AnrCommon.lastAnrTimeStamp)
                }
                // The result is false when the frame graph module is absent; its init result then
                // falls back to -100 in the report.
                val result = resolveApi(FrameGraphModuleApi::class.java)?.dump(
                    FrameGraphType.ANR, processStartAt, lastLog, curLog, portalInfo.entries?.get(0)?.commonInfo
                ) ?: false
                crashEventReporter.reportParseTrace(
                    resolveApi(FrameGraphModuleApi::class.java)?.initResult() ?: -100,
                    result,
                    isDumped = true
                )
                LLog.v("ANR_Task2", "result = $result")
            } catch (t: Throwable) {
                // Any dump failure is recorded with both the result and the dumped flag set to
                // false.
                crashEventReporter.reportParseTrace(
                    resolveApi(FrameGraphModuleApi::class.java)?.initResult() ?: -100,
                    false,
                    false
                )
            }
        }

        LLog.logJson("ANR_Task2", json, "collect anr:")
        resolveApi(CpuModuleApi::class.java)?.reportCpuInfo()
        // An empty folder string tells writeAnrFiles to skip deleting the native report folder.
        val nativeReportFolder = jsonFilePath ?: ""
        var anrDataFile: File? = null
        try {
            // The module lock serializes writers of the ANR cache directory; unlock runs in
            // finally even when writing throws.
            anrModuleApi?.fileLock()?.lock()
            anrDataFile = writeAnrFiles(crashEventReporter, appPath, processStartAt, nativeReportFolder)
        } catch (t: Throwable) {
            crashEventReporter.reportCrashInfoSaved("Exception: ${t.message}", false)
        } finally {
            anrModuleApi?.fileLock()?.unlock()
        }
        // The looper module gets the event folder, or null if writing failed, along with the ANR
        // uptime timestamp.
        if (AnrCommon.isAttributeSampled) {
            resolveApi(LooperModuleApi::class.java)?.onAnrDetected(
                anrDataFile?.parentFile?.path,
                AnrCommon.lastAnrTimeStamp
            )
        }
        // Upload is attempted only when the JSON file was written; upload errors are only logged.
        if (anrDataFile != null) {
            try {
                reportAnrData(anrDataFile, processStartAt)
            } catch (thr: Throwable) {
                LLog.w("ANR_Task2", "report anr data error")
            }
        }
        // The method returns true even if writing or reporting failed. It returns false only when
        // the portal info cannot be built or serialises to empty.
        return true
    }

    /**
     * Builds the event folder "<cacheDir><appPath>_<startAt>_M" and enriches the first entry's
     * extra. It copies the native logs, sets the anrFound state, writes the JSON, then may poll
     * for error details and rewrite it. With cacheDir "/c/" the folder is "/c/p_42_M". mkdir
     * creates only the last level. The JSON file returned here is the one the caller uploads from.
     */
    private fun writeAnrFiles(
        crashReportEvent: CrashEventReporter,
        appPath: String,
        startAt: String,
        nativeReportFolder: String
    ): File {
        val portalPath = "${anrModuleApi?.cacheDir()?.getPath()}$appPath" + "_" + startAt + "_M"
        val dir = File(portalPath)
        if (!dir.exists()) {
            dir.mkdir()
        }

        // Thread dumps go to a file only under this flag combination; otherwise buildPortalInfo
        // may embed them in the JSON instead.
        if (!BugsnagMonitorSample.disableThreadDump && BugsnagMonitorSample.threadDumpToFile) {
            PortalExtraDumper.dumpThreadsInfo(portalPath, null, AnrCommon.isAttributeSampled)
        }

        val portalEntry = portalInfo.entries?.get(0)

        // GC figures fall back to -1 or "" when unavailable; the false argument feeds the overall
        // GC fields and true feeds the blocking GC fields.
        portalEntry?.extra?.importantInfo?.also { simpleExtra ->
            ExtraInfoTracker.setInfo(simpleExtra)

            // ANR CPU info is collected only for entries marked as attributed.
            if (portalEntry?.attribute == AttributeFlag.IS_ATTRIBUTE.value) {
                simpleExtra.anrCpuInfo = resolveApi(CpuModuleApi::class.java)?.collectAnrCpuInfo() ?: ""
            }

            simpleExtra.pageId = PageTrackerRegistry.getActiveTracker().pageId

            simpleExtra.gcCount = GcInfoUtils.gcCount(false) ?: -1
            simpleExtra.gcTime = GcInfoUtils.gcTime(false) ?: -1L
            simpleExtra.gcHistogram = GcInfoUtils.gcHistogram(false) ?: ""
            simpleExtra.blockingGcCount = GcInfoUtils.gcCount(true) ?: -1
            simpleExtra.blockingGcTime = GcInfoUtils.gcTime(true) ?: -1L
            simpleExtra.blockingGcHistogram = GcInfoUtils.gcHistogram(true) ?: ""
        }

        // The log window starts logDuration before the ANR timestamp, and is null when no
        // timestamp was recorded.
        PortalExtraDumper.dumpExtraInfo(
            portalPath,
            true,
            AnrCommon.lastAnrTimeStamp,
            AnrCommon.isAttributeSampled,
            portalEntry?.extra,
            if (AnrCommon.lastAnrTimeStamp > 0) {
                AnrCommon.lastAnrTimeStamp - AnrCommon.logDuration
            } else {
                null
            },
            AnrCommon.logSpecialTag
        )

        // Both native files are copied into the event folder with an appPath prefix. If the signal
        // log copy fails, a sampled event gets a Java-side trace dump in its place, and an
        // unsampled one is only logged.
        val nativeLog = File(nativeLogPath!!)
        val nativeLogTarget = File(dir, appPath + "_native_log.log")
        PortalExtraDumper.copyFile(nativeLog, nativeLogTarget, AnrCommon.isAttributeSampled)
        val nativeSigQuit = File(nativeSigPath!!)
        val nativeSigQuitTarget = File(dir, appPath + "_native_sig.log")
        if (!PortalExtraDumper.copyFile(nativeSigQuit, nativeSigQuitTarget, AnrCommon.isAttributeSampled)) {
            if (!AnrCommon.isAttributeSampled) {
                LLog.v("ANR_Task2", "drop attributeSampled")
            } else {
                resolveApi(AnrModuleApi::class.java)?.dumpAnrTrace(
                    portalPath, "anr_dumpforsigquit.log"
                )
            }
        }

        // anrFound is NULL when no error state exists, NOT_FOUND when its short message is empty,
        // and IS_FOUND otherwise. In the IS_FOUND case, a message starting with "ANR" loses every
        // "ANR" occurrence, so "ANR in x" becomes " in x".
        val info: ActivityManager.ProcessErrorStateInfo? =
            PortalDataCollector.checkErrorState()
        if (info == null) {
            portalEntry?.anrFound = AnrFoundState.NULL.value
        } else {
            val shortMsg = info.shortMsg
            if (shortMsg.isEmpty()) {
                portalEntry?.anrFound = AnrFoundState.NOT_FOUND.value
            } else {
                portalEntry?.anrFound = AnrFoundState.IS_FOUND.value
                var shortMsg = info.shortMsg
                if (!TextUtils.isEmpty(shortMsg)) {
                    val stacksInfo = portalEntry?.exceptions?.get(0)
                    if (stacksInfo != null) {
                        if (shortMsg != null && shortMsg.startsWith("ANR")) shortMsg = shortMsg.replace("ANR", "")
                        stacksInfo.shortMsg = shortMsg
                    }
                }
            }
        }
        // When anrFlag is false, the running processes are checked again. That check always sets
        // importantInfo.anr, but anrFlag flips to true only when repeatFromMyPid is also enabled.
        portalEntry?.apply {
            if (anrFlag) {
                extra?.importantInfo?.anr = true
            } else {
                // check again
                val isReallyAnr = AnrCommon.isAnrByRunningAppProcesses()
                LLog.d("ANR_Task2", "determine again whether anr, $isReallyAnr")
                extra?.importantInfo?.anr = isReallyAnr
                if (isReallyAnr && AnrCommon.repeatFromMyPid) {
                    anrFlag = true
                }
            }
        }
        // The JSON is appended through tryAppendWriter, and a write failure is reported through
        // the callback instead of being thrown.
        val jsonReportFile = File(dir, appPath + "_" + startAt + "_M" + ".json")
        jsonReportFile.tryAppendWriter(
            { it.write(SafeGson.toJsonSafely(portalInfo)) },
            { t: Throwable -> crashReportEvent.reportCrashInfoSaved("Exception: ${t.message}", false) }
        )
        LLog.v("ANR_Task2", "write ${jsonReportFile.absolutePath} success!")

        // The native temp directory is removed only when the app context is not initialized.
        if (!LuBanContext.isInitialized) {
            try {
                AnrExtraConverter.nativeTempDir.toFile().deleteRecursively()
            } catch (e: Throwable) {
                LLog.w("ANR_Converter", "delete nativeCrashNativeTemp failed.")
            }
        }
        // The native report folder is deleted only after its logs were copied into the event
        // folder.
        if (nativeReportFolder.isNotEmpty()) {
            AnrExtraConverter.deleteFile(File(nativeReportFolder))
            LLog.v("ANR_Task2", "native report folder $nativeReportFolder has been deleted")
        }
        // The message queue is written into the event folder as a .txt file only when this flag is
        // on and the event is sampled.
        if (BugsnagMonitorSample.DUMP_MESSAGE_QUEUE_BEFORE_PORTAL && AnrCommon.isAttributeSampled) {
            resolveApi(LooperModuleApi::class.java)?.dumpMessageQueue(
                dir.absolutePath,
                true,
                ".txt",
                AnrCommon.lastAnrTimeStamp
            )
        }
        crashReportEvent.reportAnrDetailStart()

        // This polling blocks the calling thread. loopEndCount is getTimeOfErrorStart / 200: with
        // 2000 it is 10, giving up to 11 lookups and 10 sleeps of 200 ms. Below 200 it is 0, so
        // there is one lookup and no sleep. The loop is skipped when closeShortMessage is set.
        var detailInfo: ActivityManager.ProcessErrorStateInfo? = null
        if (!AnrCommon.closeShortMessage) {
            val count = AtomicInteger(0)
            val loopEndCount: Long = AnrCommon.getTimeOfErrorStart / 200
            while (count.get() <= loopEndCount) {
                detailInfo = PortalDataCollector.findCurrentProcessErrorState()
                if (detailInfo != null) break
                if (count.getAndIncrement() >= loopEndCount) break
                Thread.sleep(200)
            }
        }

        val detailContent = detailInfo?.shortMsg
        // A late-found error state upgrades anrFound and the short message. The JSON is then
        // rewritten with truncation, so the file holds only the updated version.
        if (detailInfo != null && !TextUtils.isEmpty(detailContent)) {
            portalEntry?.anrFound = AnrFoundState.IS_FOUND.value
            portalEntry?.exceptions?.get(0)?.shortMsg = detailContent?.let {
                if (it.startsWith("ANR")) it.replace("ANR", "") else it
            }
            jsonReportFile.writeTruncating { it.write(SafeGson.toJsonSafely(portalInfo)) }
        }

        crashReportEvent.reportCrashInfoUploadPrepared()
        // The details file is always recreated empty and filled with longMsg only when an error
        // state was found.
        val anrDetailFile = File(dir, appPath + "_anr_details.txt")
        anrDetailFile.createFreshFile()
        detailInfo?.let { detail ->
            anrDetailFile.writeTruncating { it.write(detail.longMsg) }
        }
        crashReportEvent.reportCrashInfoSaved("", true)

        // The caller treats this file's parent folder as the event folder for looper notification
        // and upload.
        return jsonReportFile
    }

    /**
     * Every failure is reported as a non-fatal and logged, never thrown. The portal template path
     * passed in is handed to the native installer, and the elapsed time is logged at the end.
     */
    fun loadAndInstallMonitor(jsonFilePath: String) {
        val startTime = System.currentTimeMillis()
        var loadSo = true
        try {
            // check() turns a false return from loadLibrary into an exception, so the same catch
            // covers both a false result and a thrown load error.
            if (!soLoaded) {
                try {
                    check(SoLoader2.loadLibrary(LuBanContext.context, "anr")) { "loadLibrary anr returned false" }
                    LLog.v("ANR_Task2", "loadAnrSo success!")
                    soLoaded = true
                } catch (t: Throwable) {
                    resolveApi(NonFatalModuleApi::class.java)?.report(t)
                    LLog.e("ANR_Task2", t, "loadAnrSo failed!")
                    loadSo = false
                }
            } else {
                LLog.w("ANR_Task2", "loadAnrSo has been loaded")
            }
            // The installer reads AnrCommon.isAttributeSampled and the other shared settings, so
            // run copies the config before calling here.
            if (loadSo) {
                LLog.v("ANR_Task2", "parse trace in native " + BugsnagMonitorSample.parseInNative)
                val success = AnrCommon.installAnrMonitor(
                    sampleRate,
                    LuBanContext.context?.applicationInfo?.nativeLibraryDir ?: "",
                    AnrExtraConverter.nativeTempDir.getPath(),
                    BugsnagMonitorSample.largeSizeAnrTrace,
                    BugsnagMonitorSample.threadOptimize,
                    AnrCommon.anrGoogleCall,
                    BugsnagMonitorSample.bhookAttributeSwitch,
                    attributeSampled = AnrCommon.isAttributeSampled,
                    portalInfoTemplatePath = jsonFilePath,
                    exitInfoTemplatePath = ExtraInfoTracker.exitInfoTemplateFile?.path ?: "",
                    baseInfoPath = AnrCommon.baseInfoFile?.path ?: "",
                    parseInNative = BugsnagMonitorSample.parseInNative,
                    maxSignalChainDepth = BugsnagMonitorSample.maxSignalChainDepth,
                    disableSymbolType = BugsnagMonitorSample.disableSymbolType
                )
                LLog.v("ANR_Task2", "installAnrMonitor isSuccess: $success")
            }
        } catch (t: Throwable) {
            resolveApi(NonFatalModuleApi::class.java)?.report(t)
            LLog.e("ANR_Task2", t, "installAnrMonitor failed:")
        }
        val totalTime = System.currentTimeMillis() - startTime
        LLog.v("ANR_Task2", "anr load so cost $totalTime ms")
    }

    /**
     * Stops silently if the target has no parent. The move result's first value is the success
     * flag and its second is passed on as the report payload; on success the zipped folder follows
     * as extra data on the runtime channel.
     */
    fun reportAnrData(target: File, startAt: String) {
        LLog.v("ANR_Task2", "start reportAnrData")
        val parentDir = target.parentFile ?: return
        AnrExtraConverter.moveUnreportedFile(parentDir).let {
            if (it.first) {
                val destination = ReportChannel.RUNTIME
                anrModuleApi?.reportAnrData(it.second, destination.value, startAt)
                AnrExtraConverter.zipAnrDir(parentDir)?.let { zipFile ->
                    anrModuleApi?.reportAnrExtraData(startAt, zipFile, destination.value)
                }
            } else {
                LLog.print("ANR_Task2", "move json file out failed!")
            }
        }
    }

    /**
     * After the base handling, the observer is told that the network status part of the extra info
     * has changed.
     */
    override fun onNetworkChanged(isOnline: Boolean, networkStatus: NetworkStatus) {
        super.onNetworkChanged(isOnline, networkStatus)
        ReportTypeObserver.onInfoUpdated(ExtraInfoType.NETWORK_STATUS)
    }

    /**
     * Existing data is delegated to the ANR module with the given start time; nothing is sent if
     * the module is absent.
     */
    override suspend fun reportAllExistsData(startAt: String) {
        resolveApi(AnrModuleApi::class.java)?.reportExistsData(startAt)
    }

    /**
     * The config is copied into AnrCommon before the monitor is installed, because installation
     * and later captures read those shared values.
     */
    override fun run() {
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) Tracer.begin("run", "com/shopee/luban/module/anr/business/AnrTask2", "runnable")
        LLog.v("ANR_Task2", "AnrCommon run: $property")
        val anrConfig = property.config as CcmsApmConfig.BugsnagMonitor
        AnrCommon.shortMessageInChildThread = anrConfig.shortMessageInChildThread
        AnrCommon.closeShortMessage = anrConfig.closeShortMessage
        AnrCommon.notReportUnrealAnr = anrConfig.notReportUnrealAnr
        AnrCommon.repeatFromMyPid = anrConfig.repeatFromMyPid
        AnrCommon.disableAnrDumpMainStackTrace = anrConfig.disableAnrDumpMainStackTrace
        AnrCommon.versionSampleList = anrConfig.anrVersionSampleList.toMutableMap()
        AnrCommon.anrGoogleCall = anrConfig.anrGoogleCall
        // Attribute sampling follows the task's autoStart property.
        AnrCommon.isAttributeSampled = property.autoStart
        AnrCommon.logDuration = anrConfig.anrLogDuration
        if (anrConfig.anrLogTags.isNotEmpty()) {
            AnrCommon.logSpecialTag.addAll(anrConfig.anrLogTags.filter { it.isNotEmpty() })
        }
        if (anrConfig.anrDumpJavaStacktraceBlackList.isNotEmpty()) {
            AnrCommon.anrDumpJavaStacktraceBlackList.addAll(anrConfig.anrDumpJavaStacktraceBlackList)
        }
        // The error-state polling time can only be raised by config, never lowered: with a current
        // 2000 and a configured 1000, it stays 2000.
        if (anrConfig.getTimeOfErrorStart > AnrCommon.getTimeOfErrorStart) AnrCommon.getTimeOfErrorStart =
            anrConfig.getTimeOfErrorStart
        AnrCommon.mainThreadBlockFgThreshold = anrConfig.mainThreadBlockFgThreshold
        AnrCommon.mainThreadBlockBgThreshold = anrConfig.mainThreadBlockBgThreshold

        // *************** 文件准备 *****************
        val slKey = "portal_info_stub.txt"
        // The stub file is the portal template path handed to the native installer and the file
        // refreshed by ExtraInfoTracker.
        val stubFile = File(anrModuleApi?.cacheDir()?.getPath(), slKey)
        val hasStubContent = stubFile.exists() && stubFile.length() > 0

        if (LuBanContext.isInitialized) {
            LLog.v("ANR_Task2", "${stubFile.absolutePath} exist, file size: ${stubFile.length()}, last modify time: ${SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault()).format(stubFile.lastModified())}")
        }

        // The delay is in seconds: 300 when the stub already has content and 1 when it is missing
        // or empty.
        var updateStubFileDelay = 1L
        if (hasStubContent) {
            updateStubFileDelay = 300L
        }

        LLog.v("ANR_Task2", "updateStubFileDelay: $updateStubFileDelay")
        ThreadPoolUtils.executeDelayed(
            Runnable {
                ExtraInfoTracker.updateInfo(this, stubFile)
            },
            updateStubFileDelay,
            TimeUnit.SECONDS
        )

        // With threadOptimize, loading and installation run on the ANR handler thread; otherwise
        // they run on the calling thread.
        if (!BugsnagMonitorSample.threadOptimize) {
            loadAndInstallMonitor(stubFile.path)
        } else {
            val host = AsyncHandler(anrThread.looper, false)
            host.post(Runnable {
                loadAndInstallMonitor(stubFile.path)
            })
        }
        if (BugsnagMonitorSample.bhookAttributeSwitch) {
            val context = LuBanContext.context
            // A missing context ends run early, skipping the CPU tracker, observer registration
            // and binder setup; the trace is closed first so begin and end stay paired.
            if (context == null) {
                if (isMainThread) Tracer.end("run", "com/shopee/luban/module/anr/business/AnrTask2", "runnable")
                return
            }
            ByteHookManager.initByteHook(context, LuBanContext.isInitialized)
            LLog.d("ANR_Task2", "load bhook so")
        }

        // Each later stage has its own try so that one failure does not stop the others.
        try {
            if (BugsnagMonitorSample.xyToggleForCpuUsageRate) {
                LLog.d("ANR_Task2", "start cpu tracker")
                ExtraInfoTracker.start2()
            } else {
                LLog.d("ANR_Task2", "cpu tracker toggle is off")
            }
        } catch (t: Throwable) {
            LLog.v("ANR_Task2", "anrTask2, start CpuTacker failed")
        }

        try {
            AnrCommon.registerBaseInfoChangeObserver()
            AnrCommon.tryReportNativeEvent()
            LuBanContext.context?.let {
                BinderCall.initIfNeed(it)
            }
        } catch (e: Throwable) {
        }
        if (isMainThread) Tracer.end("run", "com/shopee/luban/module/anr/business/AnrTask2", "runnable")
    }

    // Looks the module up in the spear registry; in strict mode a missing module is an error.
    private fun <T : Any> resolveApi(api: Class<T>): T? = try {
        // A failed store lookup counts as missing. The fallback factory's result is used only if
        // it is an instance of the requested class; an initialized context then turns absence into
        // an exception, while an uninitialized one returns null.
        SpearStore.resolve(api)
    } catch (ignore: Throwable) {
        null
    } ?: if (LuBanContext.isInitialized) {
        SpearRegistry.providers[api]?.invoke()?.takeIf { api.isInstance(it) }?.let { api.cast(it) }
            ?: throw RuntimeException("get " + api.name + " before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
    } else {
        try {
            SpearRegistry.providers[api]?.invoke()?.takeIf { api.isInstance(it) }?.let { api.cast(it) }
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * Each read returns the same lazily created thread; createHandlerThread also returns it, so
     * the host and the installer share one looper.
     */
    val anrThread: HandlerThread
        get() = anrThreadLazy.value

    override fun createHandlerThread(): HandlerThread = anrThread

    /**
     * Background and foreground block reporting follows the block background switch.
     */
    override fun enableBgFgReport(): Boolean = BugsnagMonitorSample.blockBgSwitch

    companion object {
        /**
         * The task may be null, in which case the signal path given to the stack parser is null.
         * The result always has exactly one entry, which callers read as entries[0].
         */
        internal fun buildPortalInfo(
            task: BaseAnrTask?,
            js: List<PortalInfo.StacktraceElement>?,
            startAt: String?,
            crashReportNativeEvent: CrashEventReporter?,
            type: String = "ANR",
            content: String = "Application did not respond to UI input"
        ): PortalInfo {
            return PortalInfo().apply {
                appId = PortalDataCollector.getAppId()
                PortalDataCollector.ensureAppInitialized()
                fillDefaults()
                val entry = PortalInfo.PortalEntry().apply {
                    pageId = PortalDataCollector.getCurrentPageId()
                    attribute = if (AnrCommon.isAttributeSampled) AttributeFlag.IS_ATTRIBUTE.value else AttributeFlag.NOT_ATTRIBUTE.value
                    pageInfo = PortalDataCollector.createPageInfo()
                    PortalDataCollector.savePageState(pageState)
                    severity = "error"
                    runCatching { eventTag = PortalDataCollector.buildEventTag("anrError", null) }
                    // The stack source is chosen as follows: with the hook switch on, the signal
                    // file is parsed with the hook flag true. Otherwise, with the sigquit switch
                    // on, it is parsed with false. Otherwise no file is parsed.
                    val parsed = if (BugsnagMonitorSample.bhookAttributeSwitch) {
                        PortalDataCollector.parseStackTraceFile(
                            type,
                            content,
                            task?.nativeSigPath,
                            true,
                            AnrCommon.isAttributeSampled
                        )
                    } else if (BugsnagMonitorSample.sigquitParseSwitch) {
                        PortalDataCollector.parseStackTraceFile(
                            type,
                            content,
                            task?.nativeSigPath,
                            false,
                            AnrCommon.isAttributeSampled
                        )
                    } else {
                        null
                    }
                    // The parse result code is reported whenever parsing ran. Parsed exceptions
                    // are used only if the list is non-empty and its first element has a stack
                    // trace; otherwise the list is built from js and the stored main thread trace.
                    exceptions = if (parsed != null) {
                        crashReportNativeEvent?.reportHookWriteParseResult(
                            parsed.first.code,
                            parsed.first.msg
                        )
                        parsed.second.takeIf {
                            it.isNotEmpty() && !it[0].stackTrace.isNullOrEmpty()
                        } ?: PortalDataCollector.buildExceptionList(
                            js,
                            type,
                            content,
                            AnrCommon.mainThreadStackTrace,
                            AnrCommon.disableAnrDumpMainStackTrace,
                            AnrCommon.versionSampleList,
                            AnrCommon.isAttributeSampled
                        )
                    } else {
                        PortalDataCollector.buildExceptionList(
                            js,
                            type,
                            content,
                            AnrCommon.mainThreadStackTrace,
                            AnrCommon.disableAnrDumpMainStackTrace,
                            AnrCommon.versionSampleList,
                            AnrCommon.isAttributeSampled
                        )
                    }

                    unhandled = true
                    blockState = AnrCommon.isMainThreadBlocked.value
                    // Each collector call is wrapped on its own, so a failure leaves only that
                    // field unset instead of aborting the build.
                    runCatching { appPackages = PortalDataCollector.getAppPackages() }
                    runCatching { processInfo = PortalDataCollector.getProcessInfo() }
                    runCatching { hardwareInfo = PortalDataCollector.getHardwareInfo() }
                    runCatching { appInfo = PortalDataCollector.getAppInfo() }
                    runCatching { deviceInfo = PortalDataCollector.getDeviceInfo() }
                    // Breadcrumbs are attached only to sampled events.
                    if (AnrCommon.isAttributeSampled) {
                        runCatching { breadcrumbs = PortalDataCollector.getBreadcrumbs() }
                    }
                    runCatching { sessionInfo = PortalDataCollector.getSessionInfo() }
                    runCatching {
                        // The common info is marked as an Android ANR point, and its event id is
                        // reset to startAt when one is given.
                        commonInfo = PortalDataCollector.createCommonInfo()
                        commonInfo?.also { info ->
                            info.setPointId(CommonInfo.PointId.AndroidANR)
                            startAt?.let { info.resetEventID(it) }
                            info.updateCcmsVersion()
                        }
                    }.onFailure {
                        LLog.e("ANR_Task2", it, "commonInfo error")
                    }
                    eventType = EventType.ANR.eventTypeName
                    runCatching {
                        extra = PortalInfo.PortalExtra()
                        extra?.logInfo = PortalDataCollector.collectLogInfo()
                        extra?.cpuUsage = CpuInfo.instance.cpuUsage
                        // maxMemory is stored in KiB: 536870912 bytes becomes 524288.
                        extra?.maxMemory = (Runtime.getRuntime().maxMemory() / 1024.0f).toInt()
                        extra?.lastAnrTime = AnrCommon.lastAnrCurrentTime
                        extra?.breadcrumbTrace = Breadcrumbs.recentTrace()
                        // LinkedHashMap keeps the insertion order visitedPageConfig, visitedPage,
                        // recentPageTrace; keys whose source is null are left out.
                        val pageTraceMap = LinkedHashMap<String, Any?>()
                        PageTrackerRegistry.getActiveTracker().getPageKeys()?.let {
                            pageTraceMap.put("visitedPageConfig", it.first)
                            pageTraceMap.put("visitedPage", it.second)
                        }
                        PageTrackerRegistry.getActiveTracker().getPageUrl()?.let {
                            pageTraceMap.put("recentPageTrace", it)
                        }
                        extra?.pageTrace = pageTraceMap
                    }
                    eventId = startAt

                    // Thread stacks are embedded only when thread dumps are enabled, not written
                    // to a file, and the event is sampled.
                    if (!BugsnagMonitorSample.disableThreadDump &&
                        !BugsnagMonitorSample.threadDumpToFile &&
                        AnrCommon.isAttributeSampled
                    ) {
                        threadStacks = PortalDataCollector.getCurrentThreadStack(null, false)
                    }
                    // With notReportUnrealAnr set, the flag comes from the own-pid check;
                    // otherwise it comes from scanning running processes.
                    anrFlag =
                        if (AnrCommon.notReportUnrealAnr) AnrCommon.fromMyPid else AnrCommon.isAnrByRunningAppProcesses()
                    mainThreadBlocked = AnrCommon.isMainThreadBlocked.value
                }
                entries = ArrayList()
                entries?.add(entry)
            }
        }
    }
}

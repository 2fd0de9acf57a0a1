/*
 * Holds process-wide ANR settings and state shared by the ANR task, the native monitor and the
 * reporting paths. onAnrDetected classifies the main-thread block from the pending message delay,
 * stamps detection times, and decides whether the ANR should count, optionally by checking whether
 * this process still appears among the running app processes. dumpMainStackTrace snapshots the
 * main thread's frames into mainThreadStackTrace, gated by a device blacklist and a per-SDK sample
 * rate. onAnrDumpTrace forwards JVM trace reports to the task given to setAnrTask, so setAnrTask
 * must run first for reports to reach a task. Event files from other processes are reported and
 * deleted one minute after tryReportNativeEvent is called.
 */
package com.dalveren.luban.module.anr.business

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.Keep
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.base.filecache.extension.writeTruncating
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.model.portal.VariablePortalInfo
import com.dalveren.luban.common.observer.ReportTypeObserver
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.app.getActivityManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.FileOperations
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.anr.data.AnrBlockState
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.ThreadPoolUtils
import com.dalveren.luban.threads.delay
import com.dalveren.luban.toggle.ToggleConfig
import com.dalveren.threadpool.PoolType
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

@Keep
object AnrCommon {

    const val TAG = "ANR_Common"

    internal var isAttributeSampled = true

    /**
     * Foreground and background thresholds in milliseconds, passed by onAnrDetected to
     * checkPendingMessageDelay: 2000 in the foreground and 10000 in the background.
     */
    internal var mainThreadBlockFgThreshold = 2000L

    internal var mainThreadBlockBgThreshold = 10000L

    internal var getTimeOfErrorStart = 30000L

    internal var logDuration: Long = 30000L

    internal var logSpecialTag: HashSet<String> = HashSet<String>().apply {
        this.add("LOOPER")
        this.add("HookWindowV2")
        this.add("SplashScreenUtils")
    }

    internal var anrGoogleCall = false
    /**
     * Written only by onAnrDetected, and only when notReportUnrealAnr is set; it holds the result
     * of isAnrByRunningAppProcesses.
     */
    internal var fromMyPid = false
    internal var repeatFromMyPid = false
    /**
     * Null until setAnrTask runs. While it is null, onAnrDumpTrace reports nothing and returns
     * true.
     */
    private var anrTask: AnrThreadHost? = null
    /**
     * When set, onAnrDumpTrace posts reports from other threads to the task's looper instead of
     * running them on the calling thread.
     */
    internal var shortMessageInChildThread = false
    internal var closeShortMessage = false
    /**
     * When false, onAnrDetected counts every ANR and skips the running-process lookup.
     */
    internal var notReportUnrealAnr = false
    /**
     * Filled by dumpMainStackTrace, innermost frame first. It keeps its previous value when
     * dumping is disabled.
     */
    internal var mainThreadStackTrace: Array<StackTraceElement>? = null

    /**
     * Maps Build.VERSION.SDK_INT to a dump percentage. An SDK with no entry is treated as 100, so
     * it always dumps.
     */
    internal var versionSampleList : MutableMap<Int, Int> = HashMap()

    /**
     * Both values are -1 until the first onAnrDetected. The first uses uptime, which excludes deep
     * sleep, and the second uses wall-clock time.
     */
    internal var lastAnrTimeStamp = -1L
    internal var lastAnrCurrentTime = -1L
    /**
     * Overwritten on every onAnrDetected call. It starts as NOT_FOUND.
     */
    internal var isMainThreadBlocked = AnrBlockState.NOT_FOUND

    internal var disableAnrDumpMainStackTrace = false

    /**
     * The same instance is added by registerBaseInfoChangeObserver and removed by
     * unregisterBaseInfoChangeObserver, so the removal matches the earlier registration.
     */
    private val anrBaseInfoChangeListener: AnrBaseInfoListener by synchronizedLazy { AnrBaseInfoListener() }
    /**
     * Null when the module API or its cache directory cannot be resolved. In that case
     * registerBaseInfoChangeObserver writes nothing on the thread-pool path.
     */
    internal val baseInfoFile: File? by synchronizedLazy {
        resolveAnrModuleApi()?.cacheDir()?.getPath()?.let { File(it, "base_info_stub.txt") }
    }

    /**
     * Devices (model or brand) on which the main thread stack trace is never dumped.
     */
    internal val anrDumpJavaStacktraceBlackList = mutableListOf<String>(
        "vivo 1904",
        "OPPO OP4F2F",
        "realme RE54B4L1"
    )

    internal fun setAnrTask(task: AnrThreadHost) {
        anrTask = task
    }

    /**
     * Checks run in a fixed order: the global disable flag, then the exact, case-sensitive model
     * or brand match, then the SDK sample. Only the last check can vary between calls.
     */
    @JvmStatic
    fun canDumpMainStackTrace(): Boolean {
        if (disableAnrDumpMainStackTrace) {
            LLog.w(TAG, "canDumpMainStackTrace, disable dump stacktrace")
            return false
        }

        val blackList = anrDumpJavaStacktraceBlackList
        if (blackList.contains(Build.MODEL) || blackList.contains(Build.BRAND)) {
            LLog.w(TAG, "canDumpMainStackTrace, hit blacklist, return false")
            return false
        }
        val sdkInt = Build.VERSION.SDK_INT
        val sample = versionSampleList[sdkInt] ?: 100
        // A sample of 100 or more always dumps, and 0 or less never does. For example, with a
        // sample of 30 the result depends on whether SamplingHelper.a(100) is below 30.
        val canDump = sample >= 100 || (sample > 0 && (com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < sample))
        LLog.i(TAG, "canDumpMainStackTrace, $sdkInt sample rate is $sample, this time return $canDump")
        return canDump
    }

    @JvmStatic
    fun dumpMainStackTrace() {
        LLog.v(TAG, "dumpMainStackTrace!")
        if (!canDumpMainStackTrace()) {
            LLog.w(TAG, "dumpMainStackTrace! disabled, ignore")
            return
        }
        // When called on the main thread, this trace also contains this method's own frames and
        // the frames of the getStackTrace call.
        val mainStackTrace = Looper.getMainLooper().thread.stackTrace
        mainThreadStackTrace = mainStackTrace

        // Reverses the array in place so the outermost frame comes first, using size/2 swaps. For
        // a size of 5 it swaps 0↔4 and 1↔3 and leaves the middle element untouched.
        run {
            var left = 0
            var right = mainStackTrace.size - 1
            while (left < mainStackTrace.size / 2) {
                val temp = mainStackTrace[left]
                mainStackTrace[left] = mainStackTrace[right]
                mainStackTrace[right] = temp
                left++
                right--
            }
        }

        val mainThreadStackTraceList: MutableList<StackTraceElement> = ArrayList()

        // mainThreadStackTrace still points to the array reversed above. Frames are copied from
        // the outermost one until the first method name containing dumpMainStackTrace, which drops
        // that frame and every deeper frame. A trace taken from another thread has no match, so
        // every frame is kept.
        for (i in mainThreadStackTrace!!) {
            if (!TextUtils.isEmpty(i.methodName) && i.methodName.contains("dumpMainStackTrace")) {
                break
            } else {
                mainThreadStackTraceList.add(i)
            }
        }

        // Restores the innermost-first order used by the raw stack trace.
        mainThreadStackTraceList.reverse()

        mainThreadStackTrace = mainThreadStackTraceList.toTypedArray()
    }

    /**
     * Installs the native ANR monitor.
     *
     * @param release version (default value is Build.VERSION.RELEASE)
     * @param abis supported abi list (default value is Build.SUPPORTED_ABIS joined by ",")
     * @param cacheDirPath cache directory path (default value is the ANR module's cache directory)
     */
    external fun installAnrMonitor(
        type: Int,
        appKey: String,
        appSecret: String,
        enableNative: Boolean,
        enableJvm: Boolean,
        enableA: Boolean,
        enableB: Boolean,
        release: String = Build.VERSION.RELEASE,
        abis: String = TextUtils.join(",", Build.SUPPORTED_ABIS),
        manufacturer: String = Build.MANUFACTURER,
        brand: String = Build.BRAND,
        model: String = Build.MODEL,
        fingerprint: String = Build.FINGERPRINT,
        packageName: String = AppUtils2.getPackageName() ?: "",
        versionName: String = AppUtils2.getShortVersionName() ?: "",
        enableAtomicOperation: Boolean,
        enableDumpTrace: String,
        logPath: String,
        extraInfo: String,
        cacheDirPath: String = resolveAnrModuleApi()?.cacheDir()?.getPath() ?: "",
        enableEventLimit: Boolean = false,
        enableEventReport: Boolean = false,
        enableDumpLooper: Boolean = false,
    ): Boolean

    /** The monitor install in the form BaseAnrTask calls: sample rate, native paths, switches and the templates. */
    external fun installAnrMonitor(
        sampleRate: Int,
        nativeLibraryDir: String,
        tempDir: String,
        largeSizeAnrTrace: Boolean,
        threadOptimize: Boolean,
        anrGoogleCall: Boolean,
        bhookAttributeSwitch: Boolean,
        attributeSampled: Boolean,
        portalInfoTemplatePath: String,
        exitInfoTemplatePath: String,
        baseInfoPath: String,
        parseInNative: Boolean,
        maxSignalChainDepth: Int,
        disableSymbolType: Int,
    ): Boolean

    /**
     * Returns whether the detected ANR should be treated as reportable. It also records the block
     * state and the detection times, which later code reads from the fields.
     */
    @JvmStatic
    fun onAnrDetected(forceReport: Boolean): Boolean {
        // A null result from checkPendingMessageDelay means the delay could not be determined,
        // which maps to NOT_FOUND. true maps to IS_BLOCK and false maps to NOT_BLOCK.
        isMainThreadBlocked =
            when (PortalDataCollector.checkPendingMessageDelay(mainThreadBlockFgThreshold, mainThreadBlockBgThreshold)) {
                null -> {
                    AnrBlockState.NOT_FOUND
                }
                false -> {
                    AnrBlockState.NOT_BLOCK
                }
                true -> {
                    AnrBlockState.IS_BLOCK
                }
            }

        if(LLog.isEnabled) {
            LLog.v(TAG, "onAnrDetected isMainThreadBlocked:${isMainThreadBlocked.value}")
        }

        lastAnrTimeStamp = SystemClock.uptimeMillis()
        lastAnrCurrentTime = System.currentTimeMillis()
        // With the filter off, the decision stops here and the ANR always counts.
        if (!notReportUnrealAnr) return true
        fromMyPid = isAnrByRunningAppProcesses()
        LLog.w(TAG, "onAnrDetected fromMyPid:$fromMyPid")
        // The ANR is rejected only when isAnrByRunningAppProcesses returns false and either
        // forceReport is set or the state is not IS_BLOCK. For example, fromMyPid=false,
        // forceReport=false and IS_BLOCK gives true.
        if (!fromMyPid && (forceReport || isMainThreadBlocked != AnrBlockState.IS_BLOCK)) return false
        return true
    }

    /**
     *  Reports a JVM-dumped ANR. When called off the ANR task's looper and [shortMessageInChildThread] is set,
     *  the report is posted to that looper.
     */
    @JvmStatic
    fun onAnrDumpTrace(
        stackTraceList: List<PortalInfo.StacktraceElement>?,
        title: String?,
        message: String?,
        isCritical: Boolean,
        name: String?,
    ): Boolean {
        // The looper branch runs only when a task exists and its handler thread returns a looper.
        // Otherwise the report runs on the calling thread.
        anrTask?.createHandlerThread()?.looper?.let { looper ->
            if (Looper.myLooper() != looper && shortMessageInChildThread) {
                val handler = Handler(looper)
                handler.post {
                    val reportSuccess =
                        anrTask?.isBlockedStack(stackTraceList, title, message, isCritical, name)
                            ?: false
                    LLog.i(TAG, "jvm anr report success-> $reportSuccess")
                }
                // Returns before the posted report runs, so the caller always sees true here. The
                // real result is only logged.
                return true
            }
        }
        // Without a task this returns true. With a task it returns isBlockedStack's result, and
        // false when that result is null.
        return anrTask?.isBlockedStack(stackTraceList, title, message, isCritical, name) ?: true
    }

    external fun getBuildId(path: String, cgLevel: Long): String?

    external fun getHookStatus(): Array<Any>?

    /** The native hook's write status, reported with a captured ANR. */
    internal val hookStatus: Array<Any>?
        get() = getHookStatus()

    /**
     * Reports the native events of other processes' event files, then deletes the files.
     * Each line of an event file is `buildId,eventCode,timestamp,msg`.
     */
    internal fun reportNativeEvents() {
        // The outer catch covers directory listing failures. Errors in a single file are caught
        // per file so that the remaining files are still processed.
        try {
            val path = resolveAnrModuleApi()?.cacheDir()?.getPath()
            val logFolder = File(path, "event")
            if (!logFolder.exists()) {
                LLog.w("ANR_Task2", "not find log folder.")
                return
            }

            val fileList1 = logFolder.listFiles()
            // listFiles returns null when the path is not a readable directory, and the method
            // then returns without reporting.
            val fileList2 = if (fileList1 == null) return else ArrayList<File>()
            // Files are named by process id. The file named after the current pid is skipped, so
            // it is neither reported nor deleted by this call.
            for (i in fileList1) if (i.name != Process.myPid().toString()) fileList2.add(i)
            for (file in fileList2) {
                try {
                    // A file gets one reporter, built from its first well-formed line. That line's
                    // buildId and timestamp apply to every event in the file, for example a
                    // timestamp of 0 formatted as a local date.
                    var reporter: CrashEventReporter? = null
                    FileInputStream(file).use {
                        it.bufferedReader().forEachLine {
                            // A line must split into exactly four fields, so a msg containing a
                            // comma is skipped. A non-numeric timestamp throws and abandons the
                            // rest of the file through the per-file catch.
                            val (buildId, eventCode, timestamp, msg) = it.split(",").takeIf { it.size == 4 } ?: return@forEachLine
                            if (reporter == null) {
                                reporter = CrashEventReporter(SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault()).format(timestamp.toLong()), ReportType.ANR, buildId)
                            }
                            reporter?.reportNativeEvent(eventCode, msg)
                        }
                    }
                } catch (e: Throwable) {
                    LLog.v("ANR_Task2", "tryReportNativeEvent, process file: ${file.name} failed, err: ${e.message}")
                } finally {
                    // The file is deleted whether or not parsing succeeded, so each file gets at
                    // most one attempt.
                    FileOperations.deleteFileOrDir(file)
                    LLog.v(TAG, "deleted log file ${file.path}")
                }
            }
        } catch (e: Throwable) {
            LLog.w("ANR_Task2", "tryReportNativeEvent, err: $e")
        }
    }

    /**
     * Returns false when this process is found among the running app processes, true otherwise
     * (also when the lookup fails).
     */
    fun isAnrByRunningAppProcesses(): Boolean {
        // The error is captured so it can be logged in also, after the try expression has produced
        // its value.
        var errorMsg: Throwable? = null
        return try {
            val mActivityManager = AppContext.context?.getActivityManager()
            val appProcessList = mActivityManager?.runningAppProcesses
            val pid = Process.myPid()
            val uid = Process.myUid()
            val mainProcessName = AppUtils2.getPackageName()
            // Returns true when no entry matches the same pid, uid and package name, and also when
            // the process list is null.
            appProcessList?.none { it.pid == pid && it.uid == uid && it.processName == mainProcessName } ?: true
        } catch (e: Throwable) {
            errorMsg = e
            true
        }.also {
            if (errorMsg != null) {
                LLog.e(TAG, "isAnrByRunningAppProcesses failed, msg:$errorMsg")
            }
        }
    }

    /**
     * Only the first entry is inspected. The block state alone counts as real only when
     * forceReport is false, while isBlocked() counts as real regardless of forceReport.
     */
    fun isRealAnr(portalInfo: PortalInfo,forceReport: Boolean): Boolean {
        if (portalInfo.entries?.get(0)?.isBlocked() == true) return true
        return portalInfo.entries?.get(0)?.blockState == AnrBlockState.IS_BLOCK.value && !forceReport
    }

    /**
     *  Initializes the base info listener asynchronously and registers it as an observer.
     */
    fun registerBaseInfoChangeObserver() {
        // Both launch flags must be enabled, otherwise neither the base info file nor the observer
        // is set up.
        if (!LaunchHelper.anrParseTraceInNative) {
            LLog.v(TAG, "registerBaseInfoChangeObserver, anrParseTraceInNative is false, skip")
            return
        }
        if (!LaunchHelper.anrUpdateBaseInfo) {
            LLog.v(TAG, "registerBaseInfoChangeObserver, 'anr_update_base_info' is false, skip")
            return
        }
        val listener = anrBaseInfoChangeListener
        // Keeps an existing baseInfo across repeated calls and creates one only the first time.
        if (listener.baseInfo == null) listener.baseInfo = VariablePortalInfo()
        // The toggle selects how the initial base info is written: as a truncating write of the
        // base info file on the single-thread pool, or in a coroutine on the single dispatcher.
        if (ToggleConfig.enabled) {
            ThreadPoolUtils.executeOn(Runnable { baseInfoFile?.writeTruncating(LogBaseInfoWriter(listener)) }, PoolType.Single)
        } else {
            LubanScope.launch(AppDispatchers.singleDispatcher, block = BaseInfoInitCoroutine(listener))
        }
        // addIfAbsent keeps repeated calls from registering the listener more than once.
        ReportTypeObserver.listeners.addIfAbsent(listener)
    }

    /**
     *  Reports the native events after a one-minute delay.
     */
    internal fun tryReportNativeEvent() {
        if (!LaunchHelper.anrParseTraceInNative) {
            LLog.v(TAG, "tryReportNativeEvent, anrParseTraceInNative is false, skip")
            return
        }
        // The delay is REPORT_NATIVE_EVENT_DELAY, and the file scan runs on the IO dispatcher
        // rather than the caller's thread.
        AppDispatchers.ioDispatcher.delay(REPORT_NATIVE_EVENT_DELAY) { reportNativeEvents() }
    }

    fun unregisterBaseInfoChangeObserver() {
        ReportTypeObserver.listeners.remove(anrBaseInfoChangeListener)
    }

    /**
     * 6000 × 10 = 60000 ms, which is one minute.
     */
    private const val REPORT_NATIVE_EVENT_DELAY = 6000L * 10
}

/**
 * Tries SpearStore first and maps its failures to null. Once AppContext is initialized, a
 * missing factory throws. Before then, lookup failures give null.
 */
private fun resolveAnrModuleApi(): AnrModuleApi? =
    try { SpearStore.get(AnrModuleApi::class.java) } catch (t: Throwable) { null }
        ?: (if (AppContext.isInitialized) SpearRegistry.factories[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi
            ?: throw RuntimeException("get ${AnrModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        else try { SpearRegistry.factories[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi } catch (t: Throwable) { null })

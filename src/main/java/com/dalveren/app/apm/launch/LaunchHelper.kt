/*
 * Keeps launch-time state in one place: a lazily created singleton that acts as a TriggerAction
 * and logs layout timing, and a long list of static Boolean, Int and Long switches that Java code
 * reads and writes as plain fields. A few static helpers sit alongside them. The helpers check a
 * master switch stored in preferences of SppAlipaySdk's application, show error toasts through
 * ToastManager, and copy an OkHttp request body into a byte array. Of the mutable fields only
 * instance is volatile, and no method in this file reads any of the switches.
 */
package com.dalveren.app.apm.launch

import android.content.Context
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.util.datapoint.base.common.TriggerAction
import com.ixbevo.sppalipay.SppAlipaySdk
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Acts as a TriggerAction whose execute only logs; the instance itself holds no state.
 */
class LaunchHelper : TriggerAction {

    /**
     * The value argument is ignored, so every call logs the same line whatever it is.
     */
    override fun execute(value: Int) {
        AppLogger.debug("SyncManager Sign up device info success")
    }

    /**
     * The home view's first layout has ended: logs its time since the layout began
     * (androidx.appcompat.e.o, the first layout's start).
     */
    fun onFirstLayoutEnd() {
        // The elapsed time is the current elapsedRealtime minus the stored start. For example, a
        // start of 1200 and a current reading of 1850 log 650 ms; the figure is meaningful only if
        // the start was taken from the same clock.
        AppLogger.debug("Home first layout ended after "
            + (android.os.SystemClock.elapsedRealtime() - androidx.appcompat.e.o) + " ms")
    }

    companion object {

        /**
         * Volatile makes writes to instance visible across threads; callers create it on first use.
         */
        @Volatile
        @JvmField
        var instance: LaunchHelper? = null

        /** The shared instance, created on first use. */
        @JvmStatic
        fun getInstance(): LaunchHelper {
            // The first read is unlocked for the common case. The second read inside the lock
            // stops two threads that both saw null from creating two instances.
            return instance ?: synchronized(LaunchHelper::class.java) {
                // also stores the new object before returning it, so the next caller's unlocked
                // read finds it.
                instance ?: LaunchHelper().also { instance = it }
            }
        }

        /** The id of the scene this launch opened in; 0 until the host sets one. */
        @JvmField var sceneId = 0

        /**
         * Nothing in this file reads or writes the numbered flags. launchFlag17, 20, 23, 25, 27,
         * 38, 39, 43, 47, 54, 64, 68, 80 and 90 start true, and all the others start false.
         */
        @JvmField var launchFlag1 = false
        @JvmField var launchFlag2 = false
        @JvmField var launchFlag3 = false
        @JvmField var launchFlag4 = false
        @JvmField var launchFlag5 = false
        @JvmField var launchFlag6 = false
        @JvmField var launchFlag7 = false
        @JvmField var launchFlag8 = false
        @JvmField var launchFlag9 = false
        @JvmField var launchFlag10 = false
        @JvmField var launchFlag11 = false
        @JvmField var launchFlag12 = false
        @JvmField var launchFlag13 = false
        @JvmField var launchFlag14 = false
        @JvmField var launchFlag15 = false
        @JvmField var launchFlag16 = false
        @JvmField var launchFlag17 = true
        @JvmField var launchFlag18 = false
        @JvmField var launchFlag19 = false
        @JvmField var launchFlag20 = true
        @JvmField var launchFlag21 = false
        @JvmField var launchFlag22 = false
        @JvmField var launchFlag23 = true
        @JvmField var launchFlag24 = false
        @JvmField var launchFlag25 = true
        @JvmField var launchFlag26 = false
        @JvmField var launchFlag27 = true
        @JvmField var launchFlag28 = false
        @JvmField var launchFlag29 = false
        @JvmField var launchFlag30 = false
        @JvmField var launchFlag31 = false
        @JvmField var launchFlag32 = false
        @JvmField var launchFlag33 = false
        @JvmField var launchFlag34 = false
        @JvmField var launchFlag35 = false
        @JvmField var launchFlag36 = false
        @JvmField var launchFlag37 = false
        @JvmField var launchFlag38 = true
        @JvmField var launchFlag39 = true
        @JvmField var launchFlag40 = false
        @JvmField var launchFlag41 = false
        @JvmField var launchFlag42 = false
        @JvmField var launchFlag43 = true
        @JvmField var launchFlag44 = false
        @JvmField var launchFlag45 = false
        @JvmField var launchFlag46 = false
        @JvmField var launchFlag47 = true
        @JvmField var launchFlag48 = false
        @JvmField var launchFlag49 = false
        @JvmField var launchFlag50 = false
        @JvmField var launchFlag51 = false
        @JvmField var launchFlag52 = false
        @JvmField var launchFlag53 = false
        @JvmField var launchFlag54 = true
        @JvmField var launchFlag55 = false
        @JvmField var launchFlag56 = false
        @JvmField var launchFlag57 = false
        @JvmField var launchFlag58 = false
        @JvmField var launchFlag59 = false
        @JvmField var launchFlag60 = false
        @JvmField var launchFlag61 = false
        @JvmField var launchFlag62 = false
        @JvmField var launchFlag63 = false
        @JvmField var launchFlag64 = true
        @JvmField var launchFlag65 = false
        @JvmField var launchFlag66 = false
        @JvmField var launchFlag67 = false
        @JvmField var launchFlag68 = true
        @JvmField var launchFlag69 = false
        @JvmField var launchFlag70 = false
        @JvmField var launchFlag71 = false
        @JvmField var launchFlag72 = false
        @JvmField var launchFlag73 = false
        @JvmField var launchFlag74 = false
        @JvmField var launchFlag75 = false
        @JvmField var launchFlag76 = false
        @JvmField var launchFlag77 = false
        @JvmField var launchFlag78 = false
        @JvmField var launchFlag79 = false
        @JvmField var launchFlag80 = true
        @JvmField var launchFlag81 = false
        @JvmField var launchFlag82 = false
        @JvmField var launchFlag83 = false
        @JvmField var launchFlag84 = false
        @JvmField var launchFlag85 = false
        @JvmField var launchFlag86 = false
        @JvmField var launchFlag87 = false
        @JvmField var launchFlag88 = false
        @JvmField var launchFlag89 = false
        @JvmField var launchFlag90 = true

        /**
         * Named launch flags, written by ApmToggle.applyLaunchConfig and FeatureToggleManager and read
         * by the monitors; each starts at the ApmToggle default (false where the toggle has none).
         */
        @JvmField var anrAppendEventUuidToTrace = false
        @JvmField var anrAppendInfoToTrace = false
        /**
         * Among the anr switches, CombineShortMessage, DisableDumpAllThreads, DumpCpuInfo,
         * HookWriteOn, InChildThreadOn, On, Optimize, ParseTrace and ReportMessageQueue start
         * true; the others start false.
         */
        @JvmField var anrCombineShortMessage = true
        @JvmField var anrDisableDumpAllThreads = true
        @JvmField var anrDumpCpuInfo = true
        @JvmField var anrDumpEnabled = false
        @JvmField var anrExtraReportEnabled = false
        @JvmField var anrHookWriteOn = true
        @JvmField var anrInChildThreadOn = true
        @JvmField var anrOn = true
        @JvmField var anrOptimize = true
        @JvmField var anrParseTrace = true
        @JvmField var anrParseTraceInNative = false
        @JvmField var anrReportMessageQueue = true
        @JvmField var anrUpdateBaseInfo = false
        /**
         * apmOn and applicationExitOn start true; nothing in this file depends on their values.
         */
        @JvmField var apmOn = true
        @JvmField var applicationExitOn = true
        @JvmField var aptLogUpload = false
        @JvmField var asyncInitOtherMonitors = false
        @JvmField var binderCallOn = false
        @JvmField var blockOn = false
        @JvmField var blockReportInput = false
        @JvmField var breadCrumbOptOn = false
        @JvmField var breadCrumbPreDraw = false
        @JvmField var breadCrumbSupplementOn = false
        @JvmField var convertHistoryEnabled = false
        @JvmField var crashProtectorOn = false
        @JvmField var customDashboardMonitorOn = false
        @JvmField var customMonitorOn = false
        @JvmField var debugCacheEnabled = false
        /**
         * debugEnabled, isDebug and isDebugMode are three independent fields; setting one leaves
         * the other two unchanged.
         */
        @JvmField var debugEnabled = false
        /**
         * debugWindowEnabled and isDebugWindowEnabled are separate fields with no link here, so a
         * writer must set whichever one its reader uses.
         */
        @JvmField var debugWindowEnabled = false
        @JvmField var deferTracking = false
        /**
         * delayInitialization and denominatorReportOn are among the few named switches that
         * default to true.
         */
        @JvmField var delayInitialization = true
        @JvmField var denominatorReportOn = true
        @JvmField var deviceFoldStatusReport = false
        @JvmField var deviceLabelMonitorOn = false
        @JvmField var deviceLabelTaskToggle = false
        @JvmField var dumpThreadsEnabled = false
        @JvmField var enableBgFgReport = false
        @JvmField var enableCpuTracker = false
        @JvmField var enableDelayedIoTask = false
        @JvmField var enableProcessStateSummary = false
        @JvmField var enableShortStackTrace = false
        /**
         * flag, flagFirstLauch, flagM, flagP, flagPillarBox and flagW0 all start false and are not
         * tied to any other field.
         */
        @JvmField var flag = false
        @JvmField var flagFirstLauch = false
        @JvmField var flagM = false
        @JvmField var flagP = false
        @JvmField var flagPillarBox = false
        @JvmField var flagW0 = false
        @JvmField var floatWindowEnabled = false
        @JvmField var fluencyNormalization = true
        @JvmField var focusWindowOptOn = true
        @JvmField var focusWindowProperty = false
        @JvmField var foregroundByActivity = false
        @JvmField var fpsMonitorOn = false
        @JvmField var frameGraph = false
        @JvmField var fromPageSourceOpt = true
        @JvmField var fullLoadOn = false
        @JvmField var getDeviceTypeOn = false
        @JvmField var hermesMemoryMonitorOn = false
        @JvmField var imageMonitorOn = false
        @JvmField var initOptDelaySubThreadTasks = false
        @JvmField var ioOn = false
        @JvmField var isApm2CreateTaskAsyncEnable = false
        @JvmField var isAppLaunchErrFlag = false
        /**
         * isColdLaunched and isNewVerLaunch start false, so a reader that runs before any writer
         * sees a launch that is neither cold nor from a new version.
         */
        @JvmField var isColdLaunched = false
        @JvmField var isDebug = false
        @JvmField var isDebugButtonOn = false
        @JvmField var isDebugMode = false
        @JvmField var isDebugWindowEnabled = false
        @JvmField var isDelayAssignTask = false
        @JvmField var isDumpSigAndForkDumpStackOn = true
        @JvmField var isImportantAccount = false
        /**
         * Starts false, so until a writer sets it a reader treats the process as not the main one.
         */
        @JvmField var isMainProcess = false
        @JvmField var isNewVerLaunch = false
        @JvmField var isPostFastOpen = false
        @JvmField var isReportEnabled = false
        @JvmField var javaCrashDisableDumpAllThread = false
        @JvmField var javaCrashExtraDataEnabled = false
        /**
         * javaCrashOn, javaCrashOptimize, nativeCrashOn, nativeCrashOptimize,
         * nativeCrashAbortMessage and rnCrash2On all start true.
         */
        @JvmField var javaCrashOn = true
        @JvmField var javaCrashOptimize = true
        @JvmField var jsFrameGraph = false
        @JvmField var jumpingPageSourceEnabled = false
        @JvmField var koomDetectMonitorOn = false
        /**
         * launchMonitorOn and launch2MonitorOn are separate switches, both true by default.
         */
        @JvmField var launch2MonitorOn = true
        @JvmField var launchMonitorOn = true
        @JvmField var lcpCoroutineToThreadPool = true
        @JvmField var lcpOn = false
        /**
         * loadNativeLibFromApk and nativeLibFromApk are distinct fields, both starting false.
         */
        @JvmField var loadNativeLibFromApk = false
        @JvmField var logHitMonitors = false
        @JvmField var logSplittingOn = true
        @JvmField var looperMonitorOn = true
        @JvmField var memoryUsageMonitorOn = false
        @JvmField var monitorEnabled = false
        @JvmField var nativeCrashAbortMessage = true
        @JvmField var nativeCrashConvertEnabled = false
        @JvmField var nativeCrashExtraReportEnabled = false
        @JvmField var nativeCrashInMainThreadOn = false
        @JvmField var nativeCrashOn = true
        @JvmField var nativeCrashOptimize = true
        @JvmField var nativeCrashTraceOn = false
        @JvmField var nativeLibFromApk = false
        /** The native crash monitor's options (NativeCrashTask: one option word and two clean-up intervals; NativeCrashTask2: three option words); 0 keeps the monitor's defaults. */
        @JvmField var nativeMonitorOption = 0
        /**
         * These two are Int and the three monitorOption fields below are Long; all five start at
         * zero.
         */
        @JvmField var clearUnusedFullInfoInv = 0
        @JvmField var clearExceedExistInv = 0
        /**
         * Declared Long, so a Java caller can store values above Int.MAX_VALUE here.
         */
        @JvmField var monitorOptionPrimary = 0L
        @JvmField var monitorOptionSecondary = 0L
        @JvmField var monitorOptionTertiary = 0L
        @JvmField var networkInnerMonitorOn = false
        @JvmField var networkMonitorOn = false
        /**
         * networkReportFlag, reportFlag and tcpReportFlag are three unrelated fields, each
         * starting false.
         */
        @JvmField var networkReportFlag = false
        @JvmField var nonFatalDisableDumpAllThread = false
        @JvmField var nonFatalOn = false
        @JvmField var oomFinishActivityOn = false
        @JvmField var pageExitOn = false
        @JvmField var pageLoadingMonitorOn = false
        @JvmField var pageMonitorNewDetectionAlgorithm = true
        @JvmField var pollPullLogConfig = false
        @JvmField var pollRetryLogTask = false
        @JvmField var raiseNativeCrashPriority = false
        @JvmField var recordHitMonitors = false
        @JvmField var reportFlag = false
        @JvmField var reportLaunchAsync = false
        @JvmField var reportLaunchOnSubThread = false
        @JvmField var reportLogToggle = false
        @JvmField var rnBlockMonitorOn = false
        @JvmField var rnCrash2On = true
        @JvmField var rnErrorOn = false
        @JvmField var rnLagMonitorOn = false
        /**
         * sampleByNameEnabled and sampleByNameOn are separate fields; both must be written if a
         * reader checks either one.
         */
        @JvmField var sampleByNameEnabled = false
        @JvmField var sampleByNameOn = false
        @JvmField var sampledByDays = false
        @JvmField var skipThreadStack = false
        @JvmField var skipUnwind = false
        @JvmField var storageMonitorOn = false
        @JvmField var storeExtraInfo = false
        @JvmField var storeHermesInfo = false
        @JvmField var syncReportEnabled = false
        @JvmField var taskLogEnabled = false
        @JvmField var tcpNetworkInnerMonitorOn = false
        @JvmField var tcpNetworkMonitorOn = false
        @JvmField var tcpReportFlag = false
        @JvmField var threadsInExtraFile = false
        @JvmField var toggle = false
        /**
         * Of the three touchEventIntercept switches, only touchEventInterceptOnV3 starts true.
         */
        @JvmField var touchEventInterceptOn = false
        @JvmField var touchEventInterceptOnNew = false
        @JvmField var touchEventInterceptOnV3 = true
        @JvmField var touchMonitorPrimaryToggle = false
        @JvmField var touchMonitorSecondaryToggle = false
        @JvmField var touchMonitorTertiaryToggle = false
        @JvmField var trackerSyncReport = true
        @JvmField var uiModuleOn = false
        @JvmField var unifySampleRate = true
        @JvmField var uploadLog = false
        @JvmField var uploadProtectLogOn = false
        @JvmField var useActivityInForeground = false
        @JvmField var useAlternativeNativeCrashTask = false
        @JvmField var useAnrPriorityOne = false
        @JvmField var useAnrTask2 = false
        @JvmField var useNewPageTracker = false
        @JvmField var usePageIdV2 = true
        @JvmField var useStandardFrameInterval = false
        @JvmField var useSystemMessage = false
        @JvmField var whiteListSampleEnabled = false

        /**
         * Reads master_switch from the private sp_spp_alipay preferences. A null application gives
         * a null result, and an absent key gives the default false; both end as false after the
         * final check.
         */
        @JvmStatic
        fun isAlipayMasterSwitchEnabled(): Boolean {
            val sp = SppAlipaySdk.getApplication()
                ?.getSharedPreferences("sp_spp_alipay", Context.MODE_PRIVATE)
            val enabled = sp?.getBoolean("master_switch", false)

            // The log runs before the return even when enabled is null, so the message can read
            // ret:null.
            SppAlipaySdk.logger?.info(
                "SppAlipayFZUtil",
                "isMasterSwitchEnabled, ret:$enabled"
            )
            // Comparing with true maps the nullable result to a plain Boolean, with null becoming
            // false.
            return enabled == true
        }

        /**
         * Passes o0.t's result for the resource id to showMessageToast, so a null result falls
         * back there to o0.t of sp_system_error.
         */
        @JvmStatic
        fun showStringResToast(stringRes: Int) {
            showMessageToast(o0.t(stringRes))
        }

        @JvmStatic
        fun showMessageToast(message: String?) {
            // Only null triggers the fallback; any non-null message is shown as given.
            val errorMsg = message ?: o0.t(R.string.sp_system_error)
            // Every toast from these helpers uses ic_notice_error, whatever the message.
            ToastManager.showToast(R.drawable.ic_notice_error, errorMsg)
        }

        /**
         * Goes through showStringResToast with sp_system_error, and from there through o0.t and
         * showMessageToast.
         */
        @JvmStatic
        fun showSystemErrorToast() {
            showStringResToast(R.string.sp_system_error)
        }

        /**
         * Copies a body into memory by writing it into a buffered sink over a
         * ByteArrayOutputStream sized to the declared length.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readRequestBodyBytes(body: RequestBody): ByteArray {
            // OkHttp reports -1 for an unknown length, and toInt wraps lengths above
            // Int.MAX_VALUE; for example, 2147483648 becomes -2147483648. Both cases, like zero,
            // give an empty array without writeTo ever being called.
            val contentLength = body.contentLength().toInt()
            if (contentLength <= 0) {
                return ByteArray(0)
            }
            // The declared length only sets the initial buffer size; the stream grows if writeTo
            // emits more bytes.
            val output = ByteArrayOutputStream(contentLength)
            val sink: BufferedSink = output.sink().buffer()
            body.writeTo(sink)
            // Flushing moves the sink's buffered bytes into output; without it, toByteArray could
            // miss the tail still held in the buffer.
            sink.flush()
            return output.toByteArray()
        }

    }
}

/*
 * Loads the native crash library once, hands the native monitor its settings through the external
 * install calls, and receives crashes back from native code in onNativeCrash. loadNativeCrashSo
 * has to succeed before any external function here can be called. On a crash, onNativeCrash asks
 * the launch module to report, forwards the crash to the listener set by setNativeCrashTask, and
 * then tells the host bridge. Separately, tryReportNativeEvent waits one minute on the IO
 * dispatcher, reads the comma-separated event files under the module cache's event folder, sends
 * each valid line through CrashEventReporter, and deletes each file.
 */
package com.dalveren.luban.module.nativecrash.business

import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.annotation.Keep
import com.dalveren.luban.api.launch.LaunchEventType
import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.base.basic.SoLoader2
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.FileOperations
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.delay
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Locale
import com.dalveren.app.apm.launch.LaunchHelper

@Keep
object NativeCrashCommon {

    const val TAG = "NATIVE_CRASH_Common"

    private const val soName = "native-crash"

    var isAttributeSampled: Boolean = true

    /**
     * 60 * 1000L = 60,000 ms, the one-minute wait before pending event files are read.
     */
    private const val REPORT_NATIVE_EVENT_DELAY = 60 * 1000L

    /**
     * Holds the single listener for crashes; while it is null, onNativeCrash skips that step
     * through the safe call.
     */
    private var nativeCrashTask: NativeCrashListener? = null

    /**
     * Becomes true only after a successful load; a failed load leaves it false, so a later call
     * tries again.
     */
    private var mIsSetupPerformed = false

    /**
     * Default arguments are computed at the Kotlin call site. For example, is64 is true when the
     * first supported ABI is "arm64-v8a" and false for "armeabi-v7a". The cacheDir default goes
     * through resolveApi, so in debug builds it throws if NativeCrashModuleApi has no provider.
     */
    external fun installNativeCrashMonitor(
        isEnabled: Boolean,
        crashLogPath: String,
        dumpPath: String,
        soPath: String,
        isDebug: Boolean,
        osRelease: String = Build.VERSION.RELEASE,
        cpuAbis: String = TextUtils.join(",", Build.SUPPORTED_ABIS),
        manufacturer: String = Build.MANUFACTURER,
        brand: String = Build.BRAND,
        model: String = Build.MODEL,
        fingerprint: String = Build.FINGERPRINT,
        packageName: String = AppUtils2.getPackageName() ?: "",
        versionName: String = AppUtils2.getShortVersionName() ?: "",
        sourceDir: String = AppContext.context?.applicationInfo?.sourceDir ?: "",
        forkMainName: String = NativeCrashForkMain::class.java.name,
        enableDump: Boolean,
        is64: Boolean = Build.SUPPORTED_ABIS.firstOrNull()?.contains("64") == true,
        enableSignalHandler: Boolean,
        enableAnr: Boolean,
        enableHook: Boolean,
        enableMemoryCheck: Boolean,
        cacheDir: String = resolveApi<NativeCrashModuleApi>()?.cacheDir()?.getPath() ?: ""
    ): Boolean

    /** The monitor install in NativeCrashTask's form: process, library paths, temp dir and the monitor options. */
    external fun installNativeCrashMonitor(
        isMainProcess: Boolean,
        nativeLibPath: String,
        originNativeLibPath: String,
        tempDirPath: String,
        nativeLibFromApk: Boolean,
        needExtract: Boolean,
        monitorOption: Int,
        isAttributeSampled: Boolean,
        clearUnusedFullInfoInv: Int,
        clearExceedExistInv: Int,
    ): Boolean

    /** The monitor install in NativeCrashTask2's form: enabled, library paths, temp dir and three monitor options. */
    @JvmName("installNativeCrashMonitor2")
    external fun installNativeCrashMonitor(
        enabled: Boolean,
        nativeLibraryPath: String,
        nativeLibraryDir: String,
        tempDirPath: String,
        loadNativeLibFromApk: Boolean,
        needExtract: Boolean,
        optionPrimary: Long,
        isAttributeSampled: Boolean,
        optionSecondary: Long,
        optionTertiary: Long,
    ): Boolean

    external fun testNativeCrash()

    /**
     * Replaces any earlier listener, so only the latest one gets crash callbacks.
     */
    internal fun setNativeCrashTask(task: NativeCrashListener) {
        nativeCrashTask = task
    }

    // looks up a registered module api; in debug builds a missing api throws
    private inline fun <reified T : Any> resolveApi(): T? {
        // Any throwable from the store counts as "not registered" and falls through to the
        // provider lookup.
        val api = try {
            SpearStore.getService(T::class.java)
        } catch (e: Throwable) {
            null
        }
        if (api != null) {
            return api
        }
        if (AppContext.isDebuggable) {
            // If a provider exists but its result is not a T, the safe cast gives null, and that
            // also leads to the throw.
            return SpearRegistry.providers[T::class.java]?.invoke() as? T
                ?: throw RuntimeException(
                    "get " + T::class.java.name +
                        " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                )
        }
        // Outside debug builds, errors from the provider factory are swallowed and the caller gets
        // null.
        return try {
            SpearRegistry.providers[T::class.java]?.invoke() as? T
        } catch (e: Throwable) {
            null
        }
    }

    private fun notifyNativeCrash(errClass: String, errMsg: String, stacktrace: List<PortalInfo.StacktraceElement>?) {
        // Errors from the host bridge are only logged, so a failing host callback cannot escape
        // from onNativeCrash.
        try {
            AppUtils2.hostBridge?.onNativeCrash(errClass, errMsg, stacktrace)
        } catch (err: Throwable) {
            LLog.print(TAG, "err: $err")
        }
    }

    @JvmStatic
    fun onNativeCrash(
        isMainThread: Boolean,
        crashThreadName: String,
        errClass: String,
        errMsg: String,
        nativeLogPath: String?,
        stacktrace: List<PortalInfo.StacktraceElement>?,
        abortMessage: String?
    ) {
        // The log message is built only when logging is on.
        if (LLog.enabled)
            LLog.verbose(
                TAG,
                "onNativeCrash isMainThread->$isMainThread" +
                    " crashThreadName->$crashThreadName" +
                    " errClass->$errClass" +
                    " sigMsg->$errMsg" +
                    "nativeLogPath->$nativeLogPath" +
                    "abortMessage->$abortMessage"
            )

        // ask the launch module to report right away
        try {
            // A failure here is swallowed, so the listener and host notification below still run.
            resolveApi<LaunchModuleApi>()?.reportNow(LaunchEventType.NATIVE_CRASH.value)
        } catch (e: Throwable) {
            // ignore
        }

        nativeCrashTask?.onNativeCrash(
            isMainThread,
            crashThreadName,
            errClass,
            errMsg,
            nativeLogPath,
            stacktrace,
            abortMessage
        )

        // broadcast native crash event
        notifyNativeCrash(errClass, errMsg, stacktrace)
    }

    private fun reportPendingNativeEvents() {
        try {
            val logAbsPath = resolveApi<NativeCrashModuleApi>()?.cacheDir()?.getPath()
            val dir = File(logAbsPath, "event")
            if (!dir.exists()) {
                LLog.warn(TAG, "not find log folder.")
                return
            }
            // listFiles returns null when the folder cannot be listed, and the report then ends
            // quietly.
            val logFiles = dir.listFiles() ?: return

            // A file named after the current process id, such as "1234" for pid 1234, is left
            // alone; only files from other process ids are reported and deleted.
            logFiles.filter {
                val pid = Process.myPid().toString()
                return@filter it.name != pid
            }.forEach { logFile ->
                try {
                    // One reporter is used per file. It is created from the first valid line, and
                    // later lines in the same file reuse it.
                    var reporter: CrashEventReporter? = null
                    FileInputStream(logFile).use { stream ->
                        stream.bufferedReader()
                            .forEachLine { line ->
                                val parts = line.split(",")
                                // A line must split into exactly four fields. "u1,evt,123,desc" is
                                // reported, but "a,b,c" is skipped, and so is a description with a
                                // comma, which gives five fields.
                                if (parts.size == 4) {
                                    val uin = parts[0]
                                    val eventName = parts[1]
                                    val timeStamp = parts[2]
                                    val description = parts[3]

                                    if (reporter == null) {
                                        // The timestamp is read as epoch milliseconds. If it is
                                        // not a number, toLong throws and the catch below ends
                                        // that file.
                                        val fileCreateTimeStr = SimpleDateFormat(
                                            "yyyy-MM-dd_HH-mm-ss-SSS",
                                            Locale.getDefault()
                                        )
                                            .format(timeStamp.toLong())
                                        reporter = CrashEventReporter(
                                            fileCreateTimeStr,
                                            ReportType.NATIVE_CRASH,
                                            uin
                                        )
                                    }

                                    reporter?.reportNativeEvent(eventName, description)
                                }
                            }
                    }
                } catch (err: Throwable) {
                    LLog.verbose(
                        TAG,
                        "tryReportNativeEvent, process file: ${logFile.name} failed, err: ${err.message}"
                    )
                } finally {
                    // The file is deleted in finally, whether or not reading succeeded, so a
                    // broken file is not read again on a later run.
                    FileOperations.deleteFileOrDir(logFile)
                    LLog.verbose(
                        TAG,
                        "deleted log file ${logFile.path}"
                    )
                }
            }
        } catch (err: Throwable) {
            LLog.warn(TAG, "tryReportNativeEvent, err: $err")
        }
    }

    /**
     * Returns true when the library is loaded now or was loaded before, and false only when this
     * load attempt throws.
     */
    internal fun loadNativeCrashSo(): Boolean {
        if (!mIsSetupPerformed) {
            try {
                SoLoader2.loadLibrary(AppContext.context, soName)
                if (LLog.enabled) {
                    LLog.verbose(TAG, "loadNativeCrashSo success!")
                }
                mIsSetupPerformed = true
            } catch (throwable: Throwable) {
                LLog.error(TAG, throwable, "loadNativeCrashSo failed!")
                return false
            }
        } else {
            LLog.warn(TAG, "NativeCrashSo has been loaded")
        }
        return true
    }

    /**
     * Returns at once; the report runs on the IO dispatcher after REPORT_NATIVE_EVENT_DELAY, and
     * only while LaunchHelper.nativeCrashTraceOn is true.
     */
    internal fun tryReportNativeEvent() {
        if (!LaunchHelper.nativeCrashTraceOn) {
            LLog.verbose(TAG, "tryReportNativeEvent, nativeCrashTraceOn is false, skip")
            return
        }

        AppDispatchers.ioDispatcher.delay(REPORT_NATIVE_EVENT_DELAY) {
            reportPendingNativeEvents()
        }
    }
}

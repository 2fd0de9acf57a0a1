/*
 * Links input monitoring in the native "looper" library to reporting on the Kotlin side.
 * startMonitor or startInputAnrProtect loads the library at most once under soLoadLock, then
 * passes configuration to a native setup call whose result is kept in initResult. The static
 * callbacks work in pairs: onTouchEventDumpTrace stores a main-thread stack, and a later
 * onTouchEventLag consumes it, sending it to the block module, a bounded queue, the fat-message
 * path and the callback. getAllStackTraces and clear read and empty that queue.
 */
package com.dalveren.luban.module.looper.business.monitor

import android.app.Application
import android.content.Context
import android.os.SystemClock
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockType
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.basic.SoLoader2
import com.dalveren.luban.base.bhook.ByteHookManager
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.looper.LimitLinkedQueue
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.extra.ExtraInfoTracker
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.looper.business.LooperConfig
import com.dalveren.luban.module.looper.business.utils.StackTracer
import com.dalveren.luban.module.looper.data.BlockStackTrace
import com.dalveren.luban.threads.ThreadPoolUtils
import com.dalveren.threadpool.PoolType

internal object TouchEventMonitor : LooperMonitor {
    private const val TAG = "LOOPER_TouchEventMonitor"
    /**
     * Stack saved by onTouchEventDumpTrace and taken by the next onTouchEventLag; null means no
     * dump is pending, so a lag then reports nothing.
     */
    private var stackTrace: Pair<String, Array<StackTraceElement>>? = null
    private const val MESSAGE_EXTRA_TYPE_TOUCH = "touch"
    /**
     * Checked and set under soLoadLock, and set true only by a successful loadSo, so both start
     * paths share a single library load.
     */
    private var hasLoadSoSucceed: Boolean = false
    /** Guards the one load of the looper library. */
    private val soLoadLock = Any()
    /**
     * Optional listener that receives the trace text of each reported touch lag.
     */
    var callback: StackTraceCallback? = null
    /**
     * Created on first access, with maxSize taken from LooperConfig.maxStackDepth and maxAge taken
     * from LooperConfig.dumpIntervalMs; it holds the traces returned by getAllStackTraces.
     */
    private val loopQueue by synchronizedLazy {
        LimitLinkedQueue<BlockStackTrace>(
            maxSize = LooperConfig.maxStackDepth.toLong(),
            maxAge = LooperConfig.dumpIntervalMs
        )
    }
    /**
     * Result of the last native setup call; it starts true, so isListeningToFd turns false only
     * after a setup call has returned false.
     */
    var initResult = true

    /**
     * The BlockStackTrace is stamped with the uptime when this is called, not when the pool task
     * runs; the block report and the queue insert both happen on the pool picked by
     * PoolType.Single.
     */
    private fun addStackTraceAsync(trace: Pair<String, Array<StackTraceElement>>, startTime: Long, endTime: Long) {
        val traceString = trace.first
        val stackElement = trace.second.asList()
        val addedTime = SystemClock.uptimeMillis()
        val blockStackTrace = BlockStackTrace(traceString, addedTime, stackElement)
        ThreadPoolUtils.executeOn({
            SpearStore.resolve(BlockModuleApi::class.java)?.apply {
                reportBlock(BlockType.INPUT, trace.second, startTime, endTime)
            }
            loopQueue.offer(blockStackTrace)
        }, PoolType.Single)
    }

    /**
     * Returns at once if no app context is set. ByteHook is set up before the looper library
     * loads; if loading fails, the native monitor is not installed and initResult keeps its
     * earlier value, but the CPU tracker step still runs.
     */
    override fun startMonitor() {
        LLog.info(TAG, "start touch event monitor")
        val context = AppContext.context ?: return
        ByteHookManager.initByteHook(context, AppContext.isInitialized)
        LLog.info(TAG, "load bhook so")
        synchronized(soLoadLock) {
            if (!hasLoadSoSucceed) {
                hasLoadSoSucceed = loadSo()
                LLog.info(TAG, "load looper so succeed from normal init order")
            }
        }
        if (hasLoadSoSucceed) {
            initResult = installTouchEventMonitor(
                checkIntervalMs = LooperConfig.checkIntervalMs,
                primaryToggle = LaunchHelper.touchMonitorPrimaryToggle,
                secondaryToggle = LaunchHelper.touchMonitorSecondaryToggle,
                tertiaryToggle = LaunchHelper.touchMonitorTertiaryToggle,
                enableStack = LooperConfig.enableStack,
                enableMemory = LooperConfig.enableMemory,
                enableFrameRate = LooperConfig.enableFrameRate,
                enableCpu = LooperConfig.enableCpu,
                enableTrace = LooperConfig.enableTrace,
                enableLeak = LooperConfig.enableLeak,
                enableBlock = LooperConfig.enableBlock,
                enableAnr = LooperConfig.enableAnr,
                mode = LooperConfig.mode,
                warnThresholdMs = LooperConfig.warnThresholdMs,
                timeoutMs = LooperConfig.timeoutMs,
                startDelayMs = LooperConfig.startDelayMs,
                reportDelayMs = LooperConfig.reportDelayMs,
                lowFrameRateMs = LooperConfig.lowFrameRateMs
            )
        }
        // Any exception from starting the CPU tracker is caught and only logged, so it never
        // escapes startMonitor.
        runCatching {
            if (LaunchHelper.enableCpuTracker) {
                LLog.info(TAG, "start cpu tracker")
                ExtraInfoTracker.start2()
            } else {
                LLog.info(TAG, "cpu tracker toggle is off")
            }
        }.onFailure {
            LLog.verbose(TAG, "start CpuTacker failed")
        }
    }

    @JvmStatic
    fun onTouchEventDumpTrace() {
        LLog.info(TAG, "on touch dump trace")
        stackTrace = StackTracer.MainThreadStackDumper.dumpStack()
    }

    @JvmStatic
    fun onAptLog(log: String) {
        LLog.info(TAG, "onAptLog: $log")
        AppUtils2.hostBridge?.run {
            aptLog(false, "$TAG$log")
        }
    }

    /**
     * Reports only when a dump is pending. startTime and endTime become the fat message's start
     * and end, so its wall time is their difference, and the message extra type is "touch".
     */
    @JvmStatic
    fun onTouchEventLag(
        startTime: Long,
        endTime: Long,
        cpuTime: Long
    ) {
        LLog.info(TAG, "on touch event lag")
        stackTrace?.let {
            addStackTraceAsync(it, startTime, endTime)
            val traceString = StringBuilder().append(it.first).toString()
            addFatMessage(MESSAGE_EXTRA_TYPE_TOUCH, traceString, startTime, endTime, cpuTime)
            callback?.onStackTrace(traceString)
        }
        // Cleared even when nothing was pending, so each dump serves at most one lag.
        stackTrace = null
    }

    fun addFatMessage(type: String, stackTrace: String?, startTime: Long, endTime: Long, cpuTime: Long) {
        LooperMonitor.FatMessageReporter.report(type, stackTrace, startTime, endTime, cpuTime)
    }

    /**
     * Null entries in the queue snapshot are dropped from the result.
     */
    fun getAllStackTraces(): List<BlockStackTrace> {
        return loopQueue.snapshot().filterNotNull()
    }

    fun clear() {
        loopQueue.clear()
    }

    /**
     * Returns false if the flag is off, the library never loaded, or the last native setup
     * returned false; only in the remaining case does it ask the native side.
     */
    fun isListeningToFd(enableLooperFd: Boolean): Boolean {
        if (!enableLooperFd) {
            return false
        }
        synchronized(soLoadLock) {
            if (!hasLoadSoSucceed) {
                return false
            }
        }
        return when {
            !initResult -> false
            else -> isListeningToFdV3()
        }
    }

    private fun loadSo(): Boolean = loadSo(AppContext.context)

    /**
     * Loads the library with the application's base context if no earlier call has loaded it, and
     * stops if the load fails; otherwise the native protector result replaces initResult.
     */
    fun startInputAnrProtect(
        application: Application,
        timeoutMilliSecond: Long,
        enableA: Boolean,
        durationA: Long,
        durationB: Long,
        durationC: Long,
        enableB: Boolean,
        enableC: Boolean,
        enableD: Boolean,
        enableE: Boolean,
        enableF: Boolean,
        mode: Int,
        enableG: Boolean,
        enableH: Boolean,
        enableI: Boolean
    ) {
        LLog.info(TAG, "start input anr protect v3")
        val context = application.applicationContext
        ByteHookManager.initByteHook(context, AppContext.isInitialized)
        LLog.info(TAG, "load bhook so done")
        synchronized(soLoadLock) {
            if (!hasLoadSoSucceed) {
                hasLoadSoSucceed = loadSo(application.baseContext)
                LLog.info(TAG, "load looper so succeed from preinit order")
            }
        }
        if (!hasLoadSoSucceed) {
            LLog.print(TAG, "load looper so failed")
            return
        }
        // Arguments follow the native parameter order, which differs from this method's own order:
        // first timeout, then all enable flags, then mode, then the three durations.
        initResult = startInputProtectorV3(timeoutMilliSecond, enableA, enableB, enableC, enableD, enableE, enableF, enableG, enableH, enableI, mode, durationA, durationB, durationC)
        val time = SystemClock.uptimeMillis()
        LLog.info("jordan", "ending init input anr protector, time =$time")
    }

    /**
     * Success means loadLibrary returned without throwing; any throwable is reported as non-fatal
     * when that module resolves, is logged, and turns into false.
     */
    private fun loadSo(context: Context?): Boolean {
        return runCatching {
            SoLoader2.loadLibrary(context, "looper")
            LLog.verbose(TAG, "loadLooperSo success!")
        }.onFailure {
            SpearStore.resolve(NonFatalModuleApi::class.java)?.apply {
                report(it)
            }
            LLog.error(TAG, it, "loadLooperSo failed!")
        }.isSuccess
    }

    // Implemented in the "looper" native library.
    private external fun installTouchEventMonitor(
        checkIntervalMs: Long,
        primaryToggle: Boolean,
        secondaryToggle: Boolean,
        tertiaryToggle: Boolean,
        enableStack: Boolean,
        enableMemory: Boolean,
        enableFrameRate: Boolean,
        enableCpu: Boolean,
        enableTrace: Boolean,
        enableLeak: Boolean,
        enableBlock: Boolean,
        enableAnr: Boolean,
        mode: Int,
        warnThresholdMs: Long,
        timeoutMs: Long,
        startDelayMs: Long,
        reportDelayMs: Long,
        lowFrameRateMs: Long
    ): Boolean

    private external fun startInputProtectorV3(
        timeoutMilliSecond: Long,
        enableA: Boolean,
        enableB: Boolean,
        enableC: Boolean,
        enableD: Boolean,
        enableE: Boolean,
        enableF: Boolean,
        enableG: Boolean,
        enableH: Boolean,
        enableI: Boolean,
        mode: Int,
        durationA: Long,
        durationB: Long,
        durationC: Long
    ): Boolean

    /**
     * Native query behind isListeningToFd, which reaches it only after the library has loaded and
     * initResult is true.
     */
    private external fun isListeningToFdV3(): Boolean


    /**
     * Receives the trace text of each touch lag that had a pending dump.
     */
    interface StackTraceCallback {
        fun onStackTrace(stackTrace: String)
    }

    fun stopMonitor() {}
}

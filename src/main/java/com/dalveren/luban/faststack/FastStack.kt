/*
 * Kotlin front end to a native stack-capture library. initIfNeed loads the library, sets up
 * ShadowHook in shared mode and runs native init once, storing its code in initResult under a
 * lock. The trace and method-dump wrappers read that code and return a placeholder when it is
 * missing or negative. The sampling and blocking-GC wrappers call native directly.
 */
package com.dalveren.luban.faststack

import android.content.Context
import android.os.Build
import android.os.Looper
import androidx.annotation.Keep
import com.bytedance.shadowhook.ShadowHook
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.basic.SoLoader2
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import java.util.concurrent.atomic.AtomicInteger

@Keep
object FastStack {

    const val TAG = "FastStack"

    /**
     * Set only after a successful load; later calls skip loading and return true.
     */
    private var mSoLoaded = false

    private const val soName = "faststack"

    /**
     * Null until initAndSetup completes, then holds its code for good: zero or more means ready,
     * negative means failed. It is never cleared, so a failed init is not retried.
     */
    private var initResult: AtomicInteger? = null

    /**
     * Guards the check-and-set of initResult so that concurrent first callers initialize only
     * once.
     */
    private var lock = Any()

    /**
     * Any error while shrinking the stack is reported as non-fatal, and the thread is still
     * started.
     */
    fun startThread(thread: Thread) {
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(thread)
            }
        } catch (e: Throwable) {
            LuBanMgr.getNonFatalTracker().report(e)
        }
        thread.start()
    }

    /**
     * Returns the native init code or a negative failure code: -1 below API 24, -3 when the
     * library fails to load, or the ShadowHook status minus 100.
     */
    private fun initAndSetup(context: Context, sdkVersion: Int = Build.VERSION.SDK_INT): Int {
        if (sdkVersion < 24) return -1

        val loadResult = loadAnrSo(context)
        if (!loadResult) return -3

        // setup init config of ShadowHook
        val mode = ShadowHook.Mode.SHARED
        val config = ShadowHook.ConfigBuilder()
            .setLibLoader { libName -> SoLoader2.loadLibrary(context, libName) }
            .setMode(mode)
            .setDebuggable(false)
            .setRecordable(false)
            .build()
        // init ShadowHook
        val status = ShadowHook.init(config)
        if (status != 0) {
            LLog.print(TAG, "ShadowHook init failed, result: $status")
            // For example, status 2 becomes -98, which the >= 0 checks treat as not ready.
            return status - 100
        }

        // init now, off the main thread if called from it
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            val temp = AtomicInteger(-1)
            val task = Thread {
                initAndSetupTask(temp, sdkVersion)
            }
            startThread(task)
            task.join()
            temp.get()
        } else {
            init(sdkVersion)
        }
    }

    /**
     * If init throws, the error goes to printStackTrace, which does nothing, and temp keeps its
     * previous value.
     */
    internal fun initAndSetupTask(temp: AtomicInteger, sdkVersion: Int) {
        try {
            temp.set(init(sdkVersion))
        } catch (e: Throwable) {
            printStackTrace(e)
        }
    }

    fun printStackTrace(e: Throwable) {
        // intentionally left empty
    }

    @Keep
    private external fun init(sdkVersion: Int = Build.VERSION.SDK_INT): Int

    /*
    * Tries to load target so, and returns true when loaded, otherwise returns false
    * */
    private fun loadAnrSo(context: Context): Boolean {
        // Loads only once; later calls log a warning and return true without touching SoLoader2.
        if (!mSoLoaded) {
            return try {
                SoLoader2.loadLibrary(context, soName)
                LLog.verbose(TAG, "loadFastStackSo success!")
                mSoLoaded = true
                true
            } catch (e: Throwable) {
                val found: NonFatalModuleApi? = try {
                    SpearRegistry.get(NonFatalModuleApi::class.java)
                } catch (t: Throwable) {
                    null
                }
                // In debuggable builds, a missing API throws a RuntimeException out of this catch,
                // so the failure leaves loadAnrSo as an exception rather than false. Release
                // builds swallow factory errors and skip the report when no API is found.
                val api = found ?: if (AppContext.isDebuggable) {
                    SpearRegistry.FACTORIES[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                        ?: throw RuntimeException(
                            "get ${NonFatalModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                        )
                } else {
                    try {
                        SpearRegistry.FACTORIES[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                    } catch (t: Throwable) {
                        null
                    }
                }
                api?.report(e)
                LLog.error(TAG, e, "loadAnrSo failed!")
                false
            }
        } else {
            LLog.warn(TAG, "loadAnrSo has been loaded")
            return true
        }
    }

    @Keep
    private external fun nativeFastJavaStacktrace1(thread: Thread, timeout: Long, sdkVersion: Int = Build.VERSION.SDK_INT, fastMode: Boolean = false): String

    @Keep
    private external fun nativeFastJavaStacktrace2(thread: Thread, timeout: Long, sdkVersion: Int = Build.VERSION.SDK_INT, fastMode: Boolean = false, stacks: Collection<String>): Long

    @Keep
    private external fun nativeFastJavaStacktrace3(thread: Thread, timeout: Long, sdkVersion: Int = Build.VERSION.SDK_INT): LongArray

    @Keep
    private external fun nativeDumpMethod(sdkVersion: Int = Build.VERSION.SDK_INT, enableFastPrefix: Boolean = false, outPutJavaMethodData: LongArray, javaMethodData: Collection<String>): Long

    fun fastJavaStacktrace1(thread: Thread, timeout: Long, fastMode: Boolean = false): String {
        // Calls native only when init stored a code of zero or more; otherwise returns this fixed
        // text in place of a trace.
        return if (initResult != null && initResult!!.get() >= 0) {
            nativeFastJavaStacktrace1(thread, timeout, Build.VERSION.SDK_INT, fastMode)
        } else {
            // not initialized or init failed
            "FastStack not init"
        }
    }

    /**
     * Same init gate; out is passed to native as stacks, and -1 is returned when init is missing
     * or failed.
     */
    fun fastJavaStacktrace2(thread: Thread, timeout: Long, fastMode: Boolean = false, out: Collection<String>): Long {
        return if (initResult != null && initResult!!.get() >= 0) {
            nativeFastJavaStacktrace2(thread, timeout, Build.VERSION.SDK_INT, fastMode, out)
        } else {
            // not initialized or init failed
            -1L
        }
    }

    /**
     * Returns an empty array when init is missing or failed.
     */
    fun fastJavaStacktrace3(thread: Thread, timeout: Long): LongArray {
        return if (initResult != null && initResult!!.get() >= 0) {
            nativeFastJavaStacktrace3(thread, timeout, Build.VERSION.SDK_INT)
        } else {
            // not initialized or init failed
            longArrayOf()
        }
    }

    /**
     * The first caller runs initAndSetup under the lock; later callers get the stored code. If
     * initAndSetup throws, initResult stays null and the exception propagates, so the next call
     * tries again.
     */
    fun initIfNeed(context: Context): Int {
        var result = -3
        synchronized(lock) {
            if (initResult == null) {
                initResult = AtomicInteger(initAndSetup(context))
            }
            result = initResult?.get() ?: -3
        }
        return result
    }

    fun dumpMethod(
        enableFastPrefix: Boolean = false,
        data: LongArray,
        outData: Collection<String>
    ): Long {
        return if (initResult != null && initResult!!.get() >= 0) {
            nativeDumpMethod(Build.VERSION.SDK_INT, enableFastPrefix, data, outData)
        } else {
            // not initialized or init failed
            -1L
        }
    }

    @Keep
    private external fun nativeStartSampling(
        thread: Thread,
        thresholdMs: Long,
        timeoutMs: Long,
        intervalMs: Long,
        isNeedCpuInfo: Boolean,
        stackDataPoolNodeLimit: Long,
        cpuDataPoolNodeLimit: Long,
        totalSampleSamplingRateLimit: Long
    ): Long

    /**
     * Has no initResult check; if initIfNeed never loaded the library, the external call fails
     * with UnsatisfiedLinkError.
     */
    fun startSampling(
        thread: Thread,
        thresholdMs: Long,
        timeoutMs: Long,
        intervalMs: Long,
        isNeedCpuInfo: Boolean,
        stackDataPoolNodeLimit: Long,
        cpuDataPoolNodeLimit: Long,
        totalSampleSamplingRateLimit: Long
    ): Long {
        return nativeStartSampling(
            thread,
            thresholdMs,
            timeoutMs,
            intervalMs,
            isNeedCpuInfo,
            stackDataPoolNodeLimit,
            cpuDataPoolNodeLimit,
            totalSampleSamplingRateLimit
        )
    }

    @Keep
    private external fun nativeStopSampling(pResourceId: Long)

    fun stopSampling(pResourceId: Long) {
        return nativeStopSampling(pResourceId)
    }

    @Keep
    private external fun nativeDumpSampling(
        threshold: Long,
        sdkVersion: Int = Build.VERSION.SDK_INT,
        enableOtherInfo: Boolean = false,
        timeWindowFrom: Long = 0,
        timeWindowRemain: Long = 0,
        stackData: MutableList<FastStackData.StackData>,
        cpuData: MutableList<FastStackData.CpuData>
    ): Long

    fun dumpSampling(
        threshold: Long,
        enableOtherInfo: Boolean = false,
        timeWindowFrom: Long = 0,
        timeWindowRemain: Long = 0,
        stackOut: MutableList<FastStackData.StackData>,
        cpuOut: MutableList<FastStackData.CpuData>
    ): Long {
        // The finally block logs the native cost even when nativeDumpSampling throws.
        val start = System.currentTimeMillis()
        return try {
            nativeDumpSampling(threshold, Build.VERSION.SDK_INT, enableOtherInfo, timeWindowFrom, timeWindowRemain, stackOut, cpuOut)
        } finally {
            LLog.print(TAG, "dumpSampling native cost: ${System.currentTimeMillis() - start} ms")
        }
    }

    @Keep
    private external fun nativeDumpBlockingGc(timeWindowFrom: Long = 0, timeWindowRemain: Long = 0, gcInfo: MutableList<FastStackData.BlockingGcData>): Int

    /**
     * No init check; passes data to native and returns its Int code unchanged.
     */
    fun dumpBlockingGc(
        timeWindowFrom: Long = 0,
        timeWindowRemain: Long = 0,
        data: MutableList<FastStackData.BlockingGcData>
    ): Int {
        return nativeDumpBlockingGc(timeWindowFrom, timeWindowRemain, data)
    }

    @Keep
    private external fun nativeMonitoringBlockingGc(
        sdkVersion: Int = Build.VERSION.SDK_INT,
        minGcDuration: Long,
        gcMonitoringDuration: Long
    ): Int

    /**
     * Passes the current SDK level to native; like the other GC calls, it skips the initResult
     * check.
     */
    fun monitoringBlockingGc(
        minGcDuration: Long,
        gcMonitoringDuration: Long
    ): Int {
        return nativeMonitoringBlockingGc(Build.VERSION.SDK_INT, minGcDuration, gcMonitoringDuration)
    }

    @Keep
    private external fun nativeStopBlockingGc()

    fun stopBlockingGc() {
        return nativeStopBlockingGc()
    }
}

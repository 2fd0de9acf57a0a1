/*
 * Wraps a native sampling library that records stacks for a thread handle `t`. initIfNeed has to
 * run first: it loads the library, initializes ByteHook, calls native init, and caches the
 * resulting code so that later calls return the same value. The sampling calls go straight to
 * native methods, and dumpSampling and getJSStack hand the caller's collection to native code to
 * fill.
 */
package com.dalveren.luban.fastjsstack

import android.content.Context
import android.os.Looper
import androidx.annotation.Keep
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.luban.base.basic.SoLoader2
import com.dalveren.luban.base.bhook.ByteHookManager
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.deps.nonfatal.NonFatalReporter
import java.util.concurrent.atomic.AtomicInteger

@Keep
object FastJSStack {

    /**
     * Guards initResult so that only the first initIfNeed runs initAndSetup.
     */
    private var lock: Any = Object()
    /**
     * Stays null until the first initIfNeed finishes, then holds its code for good, failure codes
     * included.
     */
    private var initResult: AtomicInteger? = null
    private const val TAG = "FastJSStack"
    private const val soName = "fastjsstack"
    private var mSoLoaded = false

    @Keep
    private external fun init(
        intervalMs: Int,
        maxBufferSize: Long,
        minBufferSize: Long
    ): Int

    fun getTid(t: Long): Long {
        return nativeGetTid(t)
    }

    fun startSampling(t: Long) {
        nativeStartSampling(t)
    }

    fun suspendSampling(t: Long) {
        nativeSuspendSampling(t)
    }

    fun stopSampling(t: Long) {
        nativeStopSampling(t)
    }

    /**
     * The elapsed time is logged in finally, so a native call that throws still logs its cost.
     */
    fun dumpSampling(t: Long, increase: Long = 0L, endTime: Long = 0L, out: Map<Long, List<String>>): Long {
        val start = System.currentTimeMillis()
        return try {
            nativeDumpSampling(t, increase, endTime, out)
        } finally {
            LLog.d(TAG, "dumpSampling native cost: ${System.currentTimeMillis() - start} ms")
        }
    }

    fun getJSStack(t: Long, endTime: Long, out: MutableList<String>): Long {
        val start = System.currentTimeMillis()
        return try {
            nativeGetJSStack(t, endTime, out)
        } finally {
            LLog.d(TAG, "getJSStack native cost: ${System.currentTimeMillis() - start} ms")
        }
    }

    @Keep
    private external fun nativeStartSampling(t: Long): Boolean
    @Keep
    private external fun nativeSuspendSampling(t: Long)
    @Keep
    private external fun nativeStopSampling(t: Long)
    @Keep
    private external fun nativeDumpSampling(t: Long, increase: Long = 0L, endTime: Long = 0L, out: Map<Long, List<String>>): Long
    @Keep
    private external fun nativeGetJSStack(t: Long, endTime: Long = 0L, out: MutableList<String>): Long
    @Keep
    private external fun nativeGetTid(t: Long): Long


    /**
     * Returns true if the library was already loaded or loads now. On failure it reports the
     * throwable, returns false and leaves mSoLoaded false.
     */
    private fun loadJSSo(context: Context): Boolean {
        if (!mSoLoaded) {
            mSoLoaded = try {
                SoLoader2.loadLibrary(context, soName)
                LLog.v(TAG, "loadFastJSStackSo success!")
                true
            } catch (e: Throwable) {
                NonFatalReporter.reportNonFatal(e)
                LLog.e(TAG, e, "loadAnrSo failed!")
                return false
            }
        } else {
            LLog.w(TAG, "loadJSSo has been loaded")
        }
        return true
    }

    fun initIfNeed(
        context: Context,
        intervalMs: Int,
        maxBufferSize: Long,
        minBufferSize: Long
    ): Int {
        synchronized(lock) {
            if (initResult == null) {
                initResult = AtomicInteger(initAndSetup(context, intervalMs, maxBufferSize, minBufferSize))
            }
            // While lock is held, initResult was set just above, so -4 cannot be returned here.
            return initResult?.get() ?: -4
        }
    }

    /**
     * Returns -7 when the library fails to load and -6 when ByteHook init returns nonzero. On the
     * main-thread path it returns -5 when the helper thread throws before native init returns.
     * Otherwise it returns native init's result.
     */
    private fun initAndSetup(
        context: Context,
        intervalMs: Int,
        maxBufferSize: Long,
        minBufferSize: Long
    ): Int {
        //load so first
        if (!loadJSSo(context)) {
            return -7
        }
        // On the main thread the work runs on a separate thread and the caller joins it, so the
        // result still comes back synchronously.
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            val result = AtomicInteger(-5)
            val initThread = Thread {
                try {
                    val byteHookResult = ByteHookManager.initByteHook(context, AppContext.isInitialized)
                    if (byteHookResult != 0) {
                        result.set(-6)
                        return@Thread
                    }
                    result.set(init(intervalMs, maxBufferSize, minBufferSize))
                } catch (_: Throwable) {
                }
            }
            // The stack size must be reduced before start(). If that fails, the error is reported
            // and the thread starts anyway.
            if (StackSizeFix.isStackSizeFixNeeded()) {
                try {
                    StackSizeFix.reduceStackSize(initThread)
                } catch (e: Throwable) {
                    LuBanMgr.getNonFatalTracker().report(e)
                }
            }
            initThread.start()
            initThread.join()
            result.get()
        } else {
            val result = ByteHookManager.initByteHook(context, AppContext.isInitialized)
            if (result == 0) {
                init(intervalMs, maxBufferSize, minBufferSize)
            } else {
                -6
            }
        }
    }
}

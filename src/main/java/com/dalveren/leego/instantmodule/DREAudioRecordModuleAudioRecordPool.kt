/*
 * Creates named threads for the audio-record pool, numbering them from 0 with an atomic counter so
 * concurrent calls on one factory get distinct numbers. It also reduces each thread's stack size
 * when StackSizeFix says this is needed. Uncaught exceptions go to ExceptionReporter only while
 * DRERenderSDK.exceptionCallback is set; otherwise the handler does nothing with them.
 */
package com.dalveren.leego.instantmodule

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class DREAudioRecordModuleAudioRecordPool : ThreadFactory {
    private val mThreadId = AtomicInteger(0)

    public override fun newThread(runnable: Runnable): Thread {
        val result = createThread(runnable)
        // A stack adjustment failure is reported as non-fatal, and the thread is still returned
        // unstarted.
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(result)
            }
        } catch (ex: Throwable) {
            LuBanMgr.getNonFatalTracker().report(ex)
        }
        return result
    }

    fun createThread(r: Runnable): Thread {
        val result = Thread(r, "DRERecordAudioModule_POOL-" + mThreadId.getAndIncrement())
        result.uncaughtExceptionHandler =
            Thread.UncaughtExceptionHandler { thread, e ->
                if (DRERenderSDK.exceptionCallback != null) {
                    ExceptionReporter.report(e)
                }
            }
        return result
    }
}

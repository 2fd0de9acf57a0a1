/*
 * Holds the shared threads of the dynamic UI code: a two-thread pool for background UI work, a
 * single-thread scheduler created on first access, and a main-looper Handler that the post helpers
 * route through.
 */
package com.ixbevo.dynamic.utils

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory

object ThreadUtils2 {

    val dynamicUiExecutor: ExecutorService = Executors.newFixedThreadPool(2, object : ThreadFactory {
        private var count = 1

        override fun newThread(r: Runnable): Thread {
            val name = "DynamicUi${count++}"
            val thread = Thread(r, name)
            // Priority 10 is Thread.MAX_PRIORITY; a failure while reducing the stack size is
            // reported and the thread is still returned.
            thread.priority = 10
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread)
                }
            } catch (e: Throwable) {
                LuBanMgr.getInstance().reportException(e)
            }
            return thread
        }
    })
    val scheduledExecutorLazy: ScheduledExecutorService by lazy { Executors.newScheduledThreadPool(1) }

    val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun postWhenIdle(runnable: Runnable) {
        // Looper.getQueue needs API 23; older devices get a plain post, which runs without waiting
        // for idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().queue.addIdleHandler(RunnableIdleHandler(runnable))
        } else {
            postToMain(runnable)
        }
    }

    fun postDelayed(runnable: Runnable?, delayMillis: Long) {
        // A null runnable throws here, unlike postToMain, which passes it straight to the Handler.
        mainHandler.postDelayed(runnable!!, delayMillis)
    }

    fun postToMain(runnable: Runnable?) {
        mainHandler.post(runnable)
    }

    /** postToMain, under the static name Java callers use. */
    @JvmStatic
    fun post(runnable: Runnable?) = postToMain(runnable)
}

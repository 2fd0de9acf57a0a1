/*
 * Runs rendering work on a lazily built, fixed-size pool of worker threads. The first
 * runOnPoolThread call creates cpuPool, which reads poolSize, so both stay fixed from then on.
 * Each worker gets a numbered name and an optional stack-size reduction. When it starts, it
 * applies a configured OS priority, and an uncaught-exception handler forwards its errors to
 * ExceptionReporter. Waiting work sits in a PriorityBlockingQueue, which has no comparator and so
 * orders elements by their natural ordering.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper

import android.os.Looper
import android.os.Process
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.renderv3.util.DREABConfig
import com.dalveren.monitor.trace.Tracer
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object ThreadMangerV2 {

    val TAG = "ThreadMangerV2"

    /**
     * Uses the configured size when the dataBindingQueue switch is on, otherwise the CPU count
     * capped at 8, so 4 cores give 4 and 12 cores give 8; it is computed once, so later config
     * changes are not picked up.
     */
    private val poolSize: Int by lazy {
        val cpuSize = if (DREABConfig.dataBindingQueue.enabled) {
            HMLog.i(
                TAG,
                "poolSize=" + DREABConfig.dataBindingQueue.poolSize
            )
            DREABConfig.dataBindingQueue.poolSize
        } else {
            Runtime.getRuntime().availableProcessors().coerceAtMost(8)
        }
        cpuSize
    }

    private val cpuPool: CpuThreadPoolExecutor by lazy {
        CpuThreadPoolExecutor(
            poolSize,
            poolSize,
            TimeUnit.SECONDS,
            PriorityBlockingQueue(),
            object : ThreadFactory {
                // Atomic because the executor may ask the factory for threads from several threads
                // at once; names end in 0, 1, 2 and so on.
                private val mThreadId = AtomicInteger(0)

                override fun newThread(runnable: Runnable): Thread {
                    val thread = newThreadTwin(runnable)
                    try {
                        // A failure in the stack-size adjustment is reported, but the thread is
                        // still returned, so creating the thread does not fail.
                        if (StackSizeFix.isStackSizeFixNeeded()) {
                            StackSizeFix.reduceStackSize(thread)
                        }
                    } catch (throwable: Throwable) {
                        LuBanMgr.getInstance().reportException(throwable)
                    }
                    return thread
                }

                private fun newThreadTwin(r: Runnable): Thread {
                    val threadName = "DRE_ITEM_TASK_POOL-" + mThreadId.getAndIncrement()
                    val t = object : Thread(
                        r, threadName
                    ) {
                        override fun run() {
                            // Tracing spans open and close only when this body runs on the main
                            // looper's thread, and both checks read this one flag so begin and end
                            // stay paired.
                            val mainThread = Looper.getMainLooper() == Looper.myLooper()
                            if (mainThread) {
                                Tracer.begin(
                                    "run",
                                    "com/dalveren/leego/renderv3/vaf/virtualview/helper/ThreadMangerV2\$cpuPool\$2\$2\$newThread\$thread\$1",
                                    "runnable"
                                )
                            }
                            // Zero keeps the default priority; the value is applied inside run, so
                            // Process.setThreadPriority changes this worker thread, and a rejected
                            // value is only logged before the task runs anyway.
                            if (DREABConfig.dataBindingQueue
                                    .threadPriority != 0
                            ) {
                                try {
                                    Process.setThreadPriority(DREABConfig.dataBindingQueue.threadPriority)
                                    HMLog.i(
                                        TAG,
                                        "run: thread " + threadName + " set priority " + DREABConfig.dataBindingQueue
                                            .threadPriority
                                    )
                                } catch (e: Throwable) {
                                    HMLog.e(TAG, "run: thread $threadName", e)
                                }
                            }
                            super.run()
                            if (mainThread) {
                                Tracer.end(
                                    "run",
                                    "com/dalveren/leego/renderv3/vaf/virtualview/helper/ThreadMangerV2\$cpuPool\$2\$2\$newThread\$thread\$1",
                                    "runnable"
                                )
                            }
                        }
                    }
                    HMLog.i(TAG, "newThread: $threadName")
                    t.uncaughtExceptionHandler =
                        Thread.UncaughtExceptionHandler { _, e ->
                            ExceptionReporter.report(e)
                        }
                    return t
                }
            }
        )
    }

    fun runOnPoolThread(runnable: Runnable) {
        // The first call here builds the pool through the lazy delegate.
        ThreadPoolProxy.executeOn(runnable, cpuPool)
    }

}

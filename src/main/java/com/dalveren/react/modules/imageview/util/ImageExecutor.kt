/*
 * Runs image tasks on a lazily built fixed pool of twice the processor count (4 cores give 8
 * threads), whose threads come from DownloadThreadFactory. Submission goes through
 * ExecutorProxy.executeOn, and each result is posted to the main thread for the optional callback.
 */
package com.dalveren.react.modules.imageview.util

import android.os.Handler
import android.os.Looper
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ImageExecutor {
    internal val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /** The image pool as a lazy value: Java reads this field, and execute takes its value. */
    @JvmField
    val executor: Lazy<ExecutorService> = lazy {
        val threadCount = 2 * Runtime.getRuntime().availableProcessors()
        Executors.newFixedThreadPool(threadCount, DownloadThreadFactory())
    }

    fun <T> execute(doTask: () -> T, uiCallBack: ((T) -> Unit)?) {
        ExecutorProxy.executeOn(
            Runnable {
                // If doTask throws, nothing is posted, so the callback never runs for that task.
                val result = doTask()
                mainHandler.post {
                    uiCallBack?.invoke(result)
                }
            },
            executor.value
        )
    }
}

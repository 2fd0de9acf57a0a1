/*
 * Lazily creates a fixed pool of twice the processor count threads, made by DownloadThreadFactory,
 * and runs tasks on it through ExecutorProxy.executeOn, posting each result to an optional
 * callback on the main looper.
 */
package com.dalveren.react.modules.imageviewv2.util

import android.os.Handler
import android.os.Looper
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object DownloadExecutor {
    val executor: ExecutorService by lazy {
        Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() * 2,
            DownloadThreadFactory()
        )
    }
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    // Runs doTask on the download pool and hands its result to callback on the main thread
    fun <T> runOnDownloadThread(doTask: () -> T, callback: ((T) -> Unit)?) {
        val task = Runnable {
            val result = doTask()
            // A null callback only skips the post; doTask still runs.
            callback?.let { mainHandler.post { it(result) } }
        }

        ExecutorProxy.executeOn(task, executor)
    }
}

package com.dalveren.react.sdk.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Threads of the React bridge modules: a shared worker pool, one serial thread for async
 * storage (its reads and writes keep their order), and the main thread.
 */
object ThreadUtils2 {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val workerExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    private val asyncStorageExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    @JvmStatic
    fun execute(runnable: Runnable) {
        workerExecutor.execute(runnable)
    }

    @JvmStatic
    fun post(runnable: Runnable) {
        workerExecutor.execute(runnable)
    }

    @JvmStatic
    fun runOnBackgroundThread(runnable: Runnable) {
        workerExecutor.execute(runnable)
    }

    @JvmStatic
    fun postToWorkerThread(block: () -> Unit) {
        workerExecutor.execute(block)
    }

    @JvmStatic
    fun postAsyncStorageTask(runnable: Runnable) {
        asyncStorageExecutor.execute(runnable)
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}

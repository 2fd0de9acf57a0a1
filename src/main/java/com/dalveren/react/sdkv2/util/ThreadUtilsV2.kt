package com.dalveren.react.sdkv2.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The worker threads of the React bridge modules (sdk v2): work handed to [execute] runs off the
 * main thread on a shared pool.
 */
object ThreadUtilsV2 {

    private val workerExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun execute(runnable: Runnable) {
        workerExecutor.execute(runnable)
    }
}

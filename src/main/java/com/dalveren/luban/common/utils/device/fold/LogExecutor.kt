package com.dalveren.luban.common.utils.device.fold

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the SDK's asynchronous log work on threadCount daemon threads, in submission order when
 * there is one.
 */
class LogExecutor(threadCount: Int) : Executor {

    private val counter = AtomicInteger(0)

    private val pool = ThreadPoolExecutor(
        threadCount, threadCount, 30L, TimeUnit.SECONDS, LinkedBlockingQueue(),
        ThreadFactory { r ->
            Thread(r, "luban-log-${counter.incrementAndGet()}").apply { isDaemon = true }
        }
    ).apply { allowCoreThreadTimeOut(true) }

    override fun execute(command: Runnable) {
        pool.execute(command)
    }
}

/*
 * Runs submitted blocks on a lazily created one-thread scheduled pool, routed through
 * ExecutorProxy.executeOn instead of calling the executor directly.
 */
package com.ixbevo.basesdk.util

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object SchedulerUtil {
    val executor: ScheduledExecutorService by lazy { Executors.newScheduledThreadPool(1) }

    fun submit(block: () -> Unit) {
        ExecutorProxy.executeOn(Runnable { block() }, executor)
    }
}

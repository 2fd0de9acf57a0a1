/*
 * Lazily builds one shared thread pool when executor is first read, with core and maximum size
 * both set from DynamicEngine.config.threadPoolSize, so that config must be ready before the first
 * read.
 */
package com.ixbevo.dynamic.utils

import com.ixbevo.dynamic.DynamicEngine
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object ExecutorHolder {
    val executor: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            DynamicEngine.config.threadPoolSize,
            DynamicEngine.config.threadPoolSize,
            3000L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            HpThreadFactory(),
            ThreadPoolExecutor.CallerRunsPolicy()
        ).apply {
            // Core threads also end after 3 seconds idle.
            allowCoreThreadTimeOut(true)
        }
    }
}

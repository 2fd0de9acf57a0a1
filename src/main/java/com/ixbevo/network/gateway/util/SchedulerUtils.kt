/*
 * Holds one lazily created scheduled executor with a single core thread; callers read
 * scheduler.value.
 */
package com.ixbevo.network.gateway.util

import java.util.concurrent.Executors

object SchedulerUtils {

    val scheduler = lazy {
        Executors.newScheduledThreadPool(1)
    }
}

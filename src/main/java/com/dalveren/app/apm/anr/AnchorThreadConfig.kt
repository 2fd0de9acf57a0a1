/*
 * Shared state for anchor threads: a thread-safe set of thread ids, and two config values read
 * once on first use.
 */
package com.dalveren.app.apm.anr

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Both lazies call getOrDefault with the default first and the key second.
 */
object AnchorThreadConfig {
    val anchorThreadIds = Collections.newSetFromMap(ConcurrentHashMap<Int, Boolean>(8))
    val threadPriorityEnabled = lazy {
        AnrConfigHelper.configStore.getOrDefault(
            true,
            "anr_opt_set_anchors_thread_priority"
        ) as Boolean
    }
    val threadPriority = lazy {
        AnrConfigHelper.configStore.getOrDefault(
            -2,
            "anr_opt_anchors_thread_priority"
        ) as Int
    }
}

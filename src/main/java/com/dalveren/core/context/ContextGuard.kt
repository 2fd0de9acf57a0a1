package com.dalveren.core.context

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide flag: set once the first [ContextHolder] has been made, so that only the first
 * application instance of a process owns the core context holder.
 */
object ContextGuard {
    @JvmField
    val created = AtomicBoolean(false)
}

package com.dalveren.lib.integrate.config

/**
 * When a network call started (CallTimingListener keeps it in ConfigCacheHolder under the
 * request's hash): [wallTime] from the clock, [uptime] from SystemClock.uptimeMillis, which does
 * not jump when the clock is changed.
 */
data class CallStartTime(val wallTime: Long, val uptime: Long)

/*
 * Reads device capacity, meaning the processor count and the total memory in bytes from
 * ActivityManager, and logs any exception and returns a fallback instead of throwing.
 */
package com.ixbevo.dynamic.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.ixbevo.dynamo.log.DynamoLog

internal fun getCpuCoreCount(): Int {
    return try {
        Runtime.getRuntime().availableProcessors()
    } catch (e: Exception) {
        DynamoLog.warn("DUPerformanceUtils", "getCpuCores error: $e")
        // On failure the count falls back to 1, not 0.
        1
    }
}

internal fun getTotalMemory(context: Application): Long {
    return try {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val outInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(outInfo)
        outInfo.totalMem
    } catch (e: Exception) {
        DynamoLog.warn("DUPerformanceUtils", "getTotalMemorySize error: $e")
        0L
    }
}

/*
 * Supplies the device's total RAM in kilobytes as a function object, so it can be handed straight
 * to lazy() and run once.
 */
package com.dalveren.luban.common.utils.memory

import android.app.ActivityManager
import android.content.Context
import com.dalveren.luban.common.utils.context.AppContext

object TotalMemorySupplier : () -> Long {
    override fun invoke(): Long {
        var memoryInBytes = -1L
        try {
            val info = ActivityManager.MemoryInfo()
            // A null context makes the cast throw, which the catch turns into the -1 result.
            val activityManager = AppContext.context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(info)
            // totalMem is in bytes; dividing by 1024 gives KB, e.g. 4,294,967,296 becomes
            // 4,194,304.
            memoryInBytes = info.totalMem / 1024
        } catch (e: Exception) {
            // do nothing
        }

        return memoryInBytes
    }
}

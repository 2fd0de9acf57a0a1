package com.dalveren.leego.utils

import com.dalveren.leego.dre.base.log.Logs

/** The Java heap of the process, logged at the engine's page and scroll milestones. */
object MemoryUtils {
    private const val TAG = "MemoryUtils"
    private const val MB = 1024 * 1024

    @JvmStatic
    fun logMemory() {
        val runtime = Runtime.getRuntime()
        val total = runtime.totalMemory()
        val used = total - runtime.freeMemory()
        Logs.i(TAG, "heap used=${used / MB}MB total=${total / MB}MB max=${runtime.maxMemory() / MB}MB")
    }
}

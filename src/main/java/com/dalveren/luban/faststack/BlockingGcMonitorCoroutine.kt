package com.dalveren.luban.faststack

/**
 * Both limits are in milliseconds and reach the native monitor unchanged.
 */
class BlockingGcMonitorCoroutine(
    private val monitorWindowMs: Long,
    private val gcTimeoutMs: Long
) {
    // Starts native blocking-GC monitoring and keeps its result for later reads.
    fun invokeSuspend() {
        FastStackDumper.blockingGcStatus.set(FastStack.monitoringBlockingGc(monitorWindowMs, gcTimeoutMs))
    }
}

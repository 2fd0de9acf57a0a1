package com.dalveren.luban.module.koom.business.leak

/**
 * Runs a garbage collection before the leak check, so that only strongly reachable watched
 * objects are left: a first GC, a short wait for the collected references to be enqueued, then the
 * pending finalizers.
 */
internal object GcTrigger {

    /** How long the references of collected objects are given to be enqueued. */
    private const val ENQUEUE_WAIT_MS = 100L

    fun triggerGc() {
        // System.gc() does not always collect; Runtime.gc() asks for it more firmly.
        Runtime.getRuntime().gc()
        enqueueReferences()
        System.runFinalization()
    }

    private fun enqueueReferences() {
        // Reference enqueueing runs on a daemon thread of its own; nothing reports when it is done.
        try {
            Thread.sleep(ENQUEUE_WAIT_MS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }
}

package com.dalveren.sharing.model

import kotlinx.coroutines.Job

/**
 * Handle of a running share: cancel() stops its job.
 */
class ShareCancellationSignal(private val job: Job) {
    fun cancel() {
        job.cancel()
    }

    val isCancelled: Boolean
        get() = job.isCancelled
}

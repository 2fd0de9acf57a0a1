/*
 * Runs a Runnable on the receiver dispatcher after a delay, in LubanScope. Cancelling the returned
 * Job before the delay ends skips the run.
 */
package com.dalveren.luban.threads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineDispatcher.delay(delayMillis: Long, runnable: Runnable): Job {
    return LubanScope.launch(this) {
        kotlinx.coroutines.delay(delayMillis)
        runnable.run()
    }
}

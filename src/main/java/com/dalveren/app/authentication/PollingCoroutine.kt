/*
 * Runs task.block once at once, then again after every task.timeout delay, until the given scope
 * stops being active; exceptions from a run are swallowed, so one failure never ends the loop.
 */
package com.dalveren.app.authentication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PollingCoroutine(private val task: CancellableScope) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!scope.isActive) {
            return
        }
        runTask()

        while (true) {
            delay(task.timeout)
            if (!scope.isActive) {
                return
            }
            runTask()
        }
    }

    private suspend fun runTask() {
        try {
            task.block.invoke()
        } catch (e: Exception) {
            // A failed run does not stop polling
        }
    }
}

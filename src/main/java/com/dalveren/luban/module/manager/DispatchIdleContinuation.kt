/*
 * Queues the given task providers on the calling thread's message queue as an idle handler, which
 * launches one provider per idle pass.
 */
package com.dalveren.luban.module.manager

import android.os.Looper
import com.dalveren.luban.module.task.TaskProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class DispatchIdleContinuation(
    private val tasks: List<TaskProvider>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Fresh counter per call, starting at the first provider.
        val idx = Ref.IntRef()
        Looper.myQueue().addIdleHandler(IdleTaskHandler(idx, tasks))
    }
}

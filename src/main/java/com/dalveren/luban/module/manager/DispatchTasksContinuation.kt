package com.dalveren.luban.module.manager

import com.dalveren.luban.module.task.TaskProvider
import kotlinx.coroutines.CoroutineScope

class DispatchTasksContinuation(private val task: TaskProvider) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Always builds through TaskManager (V1), whatever the toggle says.
        TaskManager.buildAndLaunch(task)
    }
}

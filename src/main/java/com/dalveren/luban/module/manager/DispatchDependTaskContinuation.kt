package com.dalveren.luban.module.manager

import com.dalveren.luban.module.task.TaskProvider
import kotlinx.coroutines.CoroutineScope

class DispatchDependTaskContinuation(private val task: TaskProvider) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Creates a new task on each run and always uses TaskManager (V1), ignoring the toggle.
        TaskManager.prepareAndLaunch(task.createTask())
    }
}

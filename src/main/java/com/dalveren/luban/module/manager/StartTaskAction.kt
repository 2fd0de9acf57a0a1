/*
 * Executor action that creates a fresh task from its provider and hands it to TaskManager2 to
 * prepare and launch.
 */
package com.dalveren.luban.module.manager

import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.threads.RunnableExecutor

internal class StartTaskAction(private val task: TaskProvider) : (RunnableExecutor) -> Unit {
    override fun invoke(p1: RunnableExecutor) {
        TaskManager2.prepareAndLaunch(task.createTask())
    }
}

/*
 * Executor action that builds and launches one task provider through TaskManager2, ignoring the
 * executor it receives.
 */
package com.dalveren.luban.module.manager

import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.threads.RunnableExecutor

internal class ExecuteTaskActionAlt(private val task: TaskProvider) : (RunnableExecutor) -> Unit {
    override fun invoke(p1: RunnableExecutor) {
        TaskManager2.buildAndLaunch(task)
    }
}

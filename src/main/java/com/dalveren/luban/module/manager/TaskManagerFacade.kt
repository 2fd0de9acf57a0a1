/*
 * Forwards each TaskRegistry call to one implementation, TaskManager2 or TaskManager, chosen from
 * the toggle on first access.
 */
package com.dalveren.luban.module.manager

import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.toggle.ToggleConfig

object TaskManagerFacade : TaskRegistry {
    // Picks the task manager implementation according to the toggle
    private val lazyInstance: TaskRegistry by synchronizedLazy {
        if (ToggleConfig.taskManager2Enabled) TaskManager2 else TaskManager
    }

    /**
     * Returns the chosen implementation itself, making the choice if it hasn't been made yet.
     */
    fun getInstance() = lazyInstance
    override fun register(taskFactory: TaskProvider) {
        lazyInstance.register(taskFactory)
    }

    override fun getTasks() = lazyInstance.getTasks()
    override fun clear() = lazyInstance.clear()
    override fun getActiveTasks() = lazyInstance.getActiveTasks()
    override fun getTask(name: String) = lazyInstance.getTask(name)
    override fun getTag() = lazyInstance.getTag()
}

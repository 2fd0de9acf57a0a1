/*
 * Launches task providers one per idle pass through TaskManager2, each on the scheduler for its
 * thread type, advancing a shared index.
 */
package com.dalveren.luban.module.manager

import android.os.MessageQueue
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.threads.toScheduler
import kotlin.jvm.internal.Ref

class IdleFactoryHandler constructor(
    private val index: Ref.IntRef,
    private val factories: ArrayList<TaskProvider>
) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        // Reads the current slot and advances; past the end it yields null.
        val factory = factories.getOrNull(index.element++)
        LLog.d("TaskManager", "idle:${factory?.property?.taskName}")
        if (factory != null) {
            val threadType = factory.property.threadType()
            TaskManager2.taskStates[factory.property.taskName] = "launched"
            threadType.toScheduler().execute {
                TaskManager2.buildAndLaunch(factory)
            }
        }
        // False after the last provider, removing the handler; with three providers the third call
        // returns false.
        return (index.element < factories.size)
    }
}

/*
 * Launches task providers one per idle pass through TaskManager, each as a coroutine in LubanScope
 * on its thread type's dispatcher, keeping the job by task name.
 */
package com.dalveren.luban.module.manager

import android.os.MessageQueue
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.toDispatcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class IdleTaskHandler constructor(
    private val index: Ref.IntRef,
    private val factories: List<TaskProvider>
) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        // Reads the current slot, then advances; a call past the end gets null and launches
        // nothing.
        val factory = factories.getOrNull(index.element++)
        LLog.d("TaskManagerV1", "idle:${factory?.property?.taskName}")
        if (factory != null) {
            val threadType = factory.property.threadType()
            TaskManager.launchJobs[factory.property.taskName] = LubanScope.launch(threadType.toDispatcher()) {
                TaskManager.buildAndLaunch(factory)
            }
        }
        // Returns false once the index passes the last provider, so the queue drops this handler.
        return (index.element < factories.size)
    }
}

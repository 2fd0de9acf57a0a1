/*
 * A Runnable that launches a coroutine on the task's scope to stop its timer, so run returns
 * without waiting for the stop.
 */
package com.dalveren.luban.module.memory.business

import com.dalveren.luban.base.logger.LLog
import kotlinx.coroutines.launch

internal class MemoryUsageTaskRunnable(private val task: MemoryUsageTask) : Runnable {

    override fun run() {
        task.coroutineScope.launch {
            LLog.verbose("MEMORY_MemoryUsageTask", "stop background record")
            task.timer.stop()
        }
    }
}

package com.dalveren.luban.trackerinternal.base.interfaces

import com.dalveren.luban.trackerinternal.base.eventHandler.EventSender

/**
 * Runs a tracker task on an executor; an exception is handed to the tracker's exception handler
 * instead of ending the executor's thread.
 */
class TaskRunnable(private val task: Runnable) : Runnable {
    override fun run() {
        try {
            task.run()
        } catch (e: Exception) {
            EventSender.exceptionHandler?.onException(e)
        }
    }
}

/*
 * Wraps a lambda as a Runnable whose run either calls it directly or hands it to
 * DREChatConfigManager.runTask, depending on mode.
 */
package com.dalveren.app.apm.anr

import com.dalveren.app.dre.container.DREChatConfigManager

/**
 * 按 mode 选择直接执行任务或交由 DREChatConfigManager 执行。
 */
class DelayedRunnable(val mode: Int, val task: () -> Unit) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                task()
            }
            // Only mode 1 hands the task off. Mode 0 and any other value, such as 2 or -1, run it
            // right away on the calling thread.
            1 -> {
                DREChatConfigManager.runTask(task)
            }
            else -> {
                task()
            }
        }
    }
}

/*
 * Collects ActivityRunnable tasks; runPendingTasks posts each one to the main looper in list order
 * and then empties the list, so the tasks run later rather than during the call.
 */
package com.dalveren.app.util.activity

import android.os.Handler
import android.os.Looper

class MainThreadTaskQueue {

    val pendingTasks: ArrayList<ActivityRunnable> by lazy { ArrayList<ActivityRunnable>() }
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun runPendingTasks() {
        for (run in pendingTasks) {
            mainHandler.post(run)
        }
        pendingTasks.clear()
    }
}

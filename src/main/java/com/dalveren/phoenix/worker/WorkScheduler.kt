/*
 * Cancels the unique WorkManager job named "InnerWork", catching and logging any Throwable so that
 * no failure reaches the caller.
 */
package com.dalveren.phoenix.worker

import android.app.Application
import androidx.work.WorkManager
import com.dalveren.phoenix.logi

object WorkScheduler {
    fun cancelInnerWork(context: Application) {
        try {
            "cancelSchedule".logi()
            WorkManager.getInstance(context).cancelUniqueWork("InnerWork")
        } catch (e: Throwable) {
            "enqueueUniquePeriodicWork $e".logi()
        }
    }
}

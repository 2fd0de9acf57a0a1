/*
 * Defines a WorkManager worker whose run only logs and reports success, so no run fails or
 * retries.
 */
package com.dalveren.phoenix.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dalveren.phoenix.logi

class InnerWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        "doWork".logi()
        return Result.success()
    }
}

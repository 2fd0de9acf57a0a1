/*
 * Runs log-upload tasks one at a time. enqueue wraps each task in a LogJob whose action is
 * LogJobStarter and hands it to SerialTaskQueue. The queue gives the head job to a single-thread
 * executor. It starts no other job until startNext is called, which LogJobStarter does when the
 * upload reports success or error. The other lazies read the login, service-provider and toggle
 * values once.
 */
package com.dalveren.app.tracking.splogger.helper

import android.os.Looper
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.common.utils.lazy.LazyUtils
import com.dalveren.monitor.trace.Tracer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object LogUploadHelper {
    /** Whether a user is logged in, read once when first asked (Java reads the lazy itself). */
    @JvmField
    val loggedIn: Lazy<Boolean> = lazy { RegionDiffApiHolder.api.isLoggedIn() }

    val serviceProvider by lazy {
        RegionDiffApiHolder.api.serviceProvider()
    }

    val taskQueue by LazyUtils.create {
        SerialTaskQueue<LogJob>()
    }

    /**
     * Read once on first access, so later changes to the apt_log_task_enable toggle are not seen.
     */
    val taskEnabled by lazy {
        LaunchHelper.aptLogUpload
    }

    @JvmStatic
    fun enqueue(task: LogTask) {
        // No finish or error callbacks are set, so when a job completes it only moves the queue
        // on.
        val job =
            LogJob(
                task,
                LogJobStarter,
                null,
                null
            )
        taskQueue.enqueue(job)
    }

    class LogJob(
        val request: LogTask,
        val action: (LogJob) -> Unit,
        val onFinish: (() -> Unit)?,
        val onError: ((String) -> Unit)?
    ) : Runnable {
        override fun run() {
            // Only jobs run on the main thread are traced
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                Tracer.begin("run", "com/dalveren/app/tracking/splogger/helper/LogUploadHelper\$LogJob", "runnable")
            }
            action(this)
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/app/tracking/splogger/helper/LogUploadHelper\$LogJob", "runnable")
            }
        }
    }

    class SerialTaskQueue<T : Runnable> {
        val pending = ArrayDeque<T>()
        /**
         * The job handed to the executor and not yet replaced by startNext; null means idle, which
         * lets enqueue start work at once.
         */
        var current: T? = null

        val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

        @Synchronized
        fun startNext() {
            // If taking or handing off a job throws, current is cleared so the next enqueue
            // restarts the queue; the job already removed from pending is not retried.
            runCatching {
                current = if (pending.isEmpty()) {
                    null
                } else {
                    pending.removeFirst()
                }
                current?.let { ExecutorProxy.execute(it, executor) }
            }.onFailure {
                current = null
            }
        }

        @Synchronized
        fun enqueue(job: T) {
            pending.addLast(job)
            // Example: on an idle queue, enqueue(A) runs A at once; enqueue(B) only appends, and B
            // starts when A's callback calls startNext.
            if (current == null) startNext()
        }
    }
}

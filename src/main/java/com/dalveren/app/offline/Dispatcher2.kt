package com.dalveren.app.offline

import android.os.Handler
import android.util.Log
import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy

/**
 * 离线包专用线程调度器。
 */
object Dispatcher2 {

    /** 工作线程池（ThreadManager2 统一线程池） */
    val workerThread by lazy { ThreadManager2.getPool(ThreadManager2.PoolType.CACHE) }

    /** ThreadManager2 内置后台 Handler（延迟任务调度） */
    val cacheHandler: Handler by lazy { ThreadManager2.getBackgroundHandler() }

    /**
     * 将任务提交到离线包工作线程池执行。
     */
    fun execute(task: () -> Unit) {
        ExecutorProxy.executeOn(
            {
                // Catching both Exception and Error keeps a failing task from escaping to the pool
                // thread. Failures are logged.
                try {
                    task()
                } catch (e: Exception) {
                    // 防崩溃：后台任务异常不应导致进程崩溃
                    Log.e("Dispatcher2", "worker task failed", e)
                } catch (e: Error) {
                    // 关键错误（OOM 等也捕获，避免整个进程 kill）
                    Log.e("Dispatcher2", "worker task failed", e)
                }
            },
            workerThread
        )
    }

    /** execute under the name the Java callers use. */
    @JvmStatic
    fun postWorker(task: () -> Unit) = execute(task)

    /**
     * 延迟 [delayMs] 毫秒后执行任务；[delayMs] <= 0 时直接提交到工作线程池。
     */
    fun executeDelayed(delayMs: Long, task: () -> Unit) {
        // A delay of zero or less bypasses the Handler and goes straight to the worker pool.
        if (delayMs <= 0) {
            execute(task)
        } else {
            // Delayed tasks run on the background Handler's thread, not the worker pool, so long
            // work here holds up other posts to that Handler.
            cacheHandler.postDelayed(
                {
                    try {
                        task()
                    } catch (e: Exception) {
                        // 防崩溃：后台任务异常不应导致进程崩溃
                        Log.e("Dispatcher2", "delayed task failed", e)
                    } catch (e: Error) {
                        // 关键错误（OOM 等也捕获，避免整个进程 kill）
                        Log.e("Dispatcher2", "delayed task failed", e)
                    }
                },
                delayMs,
            )
        }
    }
}

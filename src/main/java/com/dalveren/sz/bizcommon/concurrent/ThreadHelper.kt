/*
 * Sends lambdas to the CPU pool or the main thread, always wrapped in SafeRunnable2 so their
 * exceptions are logged rather than thrown. If handing a task to the pool throws, the error is
 * logged and the same wrapped task is passed to ThreadPoolRunner.runOnWorker.
 */
package com.dalveren.sz.bizcommon.concurrent

import android.os.Handler
import android.os.Looper
import androidx.appcompat.SZThreadPools
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.sz.bizcommon.logger.BizLogger
import java.util.concurrent.ThreadPoolExecutor

/**
 * 封装线程切换动作，任务在 CPU 线程池或主线程中安全执行
 * 这里不单独提供 IO 线程的任务切换方法
 * */
object ThreadHelper {

    @JvmStatic
    fun runOnCpuPool(runnable: () -> Unit) {
        executeSafely(runnable, SZThreadPools.cpu())
    }

    fun runOnMainThread(runnable: () -> Unit) {
        // On the main thread the task runs synchronously, before this call returns. Otherwise it
        // is queued on the main looper and runs later.
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            SafeRunnable2(runnable).run()
        } else {
            mainHandler.post(SafeRunnable2(runnable))
        }
    }

    private fun executeSafely(
        runnable: () -> Unit,
        executor: ThreadPoolExecutor
    ) {
        val safeRunnable = SafeRunnable2(runnable)
        // The fallback reuses the wrapper, so its exceptions are still caught.
        try {
            ThreadPoolProxy.executeOn(safeRunnable, executor)
        } catch (e: Throwable) {
            BizLogger.logException(e, "executor=$executor 任务执行异常 runnable=$runnable")
            ThreadPoolRunner.runOnWorker(safeRunnable)
        }
    }

    /**
     * Only the off-main branch reads this, so the Handler is built on the first cross-thread post.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
}

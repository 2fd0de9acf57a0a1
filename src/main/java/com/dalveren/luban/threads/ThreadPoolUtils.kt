/*
 * Wraps Runnables in Task2 and submits them to the shared TaskExecutor instance, on the IO pool
 * unless executeOn names another pool. Failures of the submit call never reach the caller:
 * rejections are logged and any other Throwable goes to ExceptionReporter2.
 */
package com.dalveren.luban.threads

import android.os.Looper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.threadpool.PoolType
import com.dalveren.threadpool.Task2
import com.dalveren.threadpool.TaskExecutor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

object ThreadPoolUtils {

  @JvmStatic
  fun executeIo(task: Runnable) {
    executeOn(task, PoolType.IO)
  }

  fun executeOn(task: Runnable, type: PoolType) {
    try {
      TaskExecutor.Holder.instance.execute(type, Task2 { task.run() })
    } catch (rejected: RejectedExecutionException) {
      LLog.e("ThreadPoolUtils", rejected, "dispatch failed")
    } catch (t: Throwable) {
      ExceptionReporter2.reportError(t)
    }
  }

  @JvmStatic
  fun executeDelayed(
    task: Runnable,
    delay: Long,
    unit: TimeUnit
  ) {
    try {
      // Always targets the IO pool and passes the caller's delay and unit through unchanged.
      TaskExecutor.Holder.instance.dispatch(PoolType.IO, Task2 { task.run() }, 5, delay, 0L, unit, null)
    } catch (rejected: RejectedExecutionException) {
      LLog.e("ThreadPoolUtils", rejected, "dispatch failed")
    } catch (t: Throwable) {
      ExceptionReporter2.reportError(t)
    }
  }

  fun executeOnMainThread(runnable: Runnable) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
      executeIo(Runnable { runnable.run() })
      return
    }
    runnable.run()
  }
}

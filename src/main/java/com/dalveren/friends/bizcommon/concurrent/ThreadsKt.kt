/*
 * Dispatches lambdas to the main thread or to executors. Each lambda is wrapped in SafeRunnable,
 * so its exceptions are logged rather than propagated to the caller or the pool.
 */
@file:JvmName("ThreadsKt")

package com.dalveren.friends.bizcommon.concurrent

import android.os.Handler
import android.os.Looper
import androidx.appcompat.a_2
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.friends.bizcommon.logger.Logger
import java.util.concurrent.ThreadPoolExecutor

val uiHandler by lazy {
    Handler(Looper.getMainLooper())
}

fun runOnUiThread(runnable: () -> Unit) {
    // On the main thread the lambda runs synchronously before this returns. Otherwise it is queued
    // on the main Handler and runs later.
    if (isUiThread()) {
        SafeRunnable(runnable).run()
    } else {
        uiHandler.post(SafeRunnable(runnable))
    }
}

fun isUiThread() = Looper.getMainLooper().thread == Thread.currentThread()

fun runOnBgThread(runnable: () -> Unit) {
    runOnThread(runnable, a_2.d())
}

fun runOnIoThread(runnable: () -> Unit) {
    runOnThread(runnable, a_2.i())
}

fun runOnNetThread(runnable: () -> Unit) {
    runOnThread(runnable, a_2.n())
}

private fun runOnThread(runnable: () -> Unit, executor: ThreadPoolExecutor) {
    val safeWrapper = SafeRunnable(runnable)
    try {
        ThreadPoolProxy.executeOn(safeWrapper, executor)
    } catch (e: Throwable) {
        Logger.e(e, "executor=$executor 任务执行异常 runnable=${runnable}")
        ThreadPoolRunner.runOnWorker(safeWrapper)
    }
}

/*
 * Holds the shared coroutine dispatchers: one on the main looper and one for each thread-pool
 * type. The object is initialized on first access, so the pool exception callback is installed
 * only once something touches it.
 */
package com.dalveren.luban.threads

import android.os.Looper
import com.dalveren.threadpool.LuBanExceptionHandler
import com.dalveren.threadpool.PoolType
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object AppDispatchers {

    init {
        // install the thread pool exception callback
        LuBanExceptionHandler.Holder.instance.callback = LuBanExceptionHandler.UncaughtCallback { _: Thread, throwable: Throwable? ->
            if (throwable != null) {
                ExceptionReporter2.reportError(throwable)
            }
        }
    }

    /**
     * The async AsyncHandler makes main-thread coroutine work go out as asynchronous messages.
     */
    val mainDispatcher: HandlerDispatcher =
        AsyncHandler(Looper.getMainLooper(), true).asCoroutineDispatcher("fast-main")

    val ioDispatcher = PoolDispatcher(PoolType.IO)

    val cpuDispatcher = PoolDispatcher(PoolType.CPU)

    val singleDispatcher = PoolDispatcher(PoolType.Single)
}

/*
 * Provides the upload thread pool and a coroutine scope dispatched on it, both created on first
 * use; uncaught failures in coroutines launched in the scope go to LubanScope's exception handler.
 */
package com.dalveren.luban.upload

import com.dalveren.luban.threads.LubanScope
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

internal object UploadExecutors {
    private val uploadExecutorLazy = lazy(UploadThreadPoolInit)
    val uploadExecutor: ThreadPoolExecutor by uploadExecutorLazy

    val uploadScopeLazy = lazy(UploadScopeInit)

    val uploadScope by uploadScopeLazy

    private object UploadThreadPoolInit : () -> ThreadPoolExecutor {
        override fun invoke(): ThreadPoolExecutor {
            // With core size 0, the pool starts one thread for queued work and adds more, up to
            // 10, only when the 10000-slot queue is full; beyond that, submissions are rejected.
            // Idle threads end after 60 s.
            return ThreadPoolExecutor(
                    0, 10,
                    60000, TimeUnit.MILLISECONDS,
                    ArrayBlockingQueue(10000)
            )
        }
    }

    private object UploadScopeInit : () -> CoroutineScope {
        override fun invoke(): CoroutineScope {
            val scope = CoroutineScope(
                    uploadExecutor.asCoroutineDispatcher() + LubanScope.exceptionHandler
            )
            return scope
        }
    }
}

/*
 * Holds one RunnableExecutor for each thread type. mainExecutor and immediateExecutor share one
 * async AsyncHandler on the main looper, so their work lands in the same message queue. The pool
 * executors each wrap a ThreadPoolDispatcher for their pool type.
 */
package com.dalveren.luban.threads

import android.os.Looper
import com.dalveren.threadpool.PoolType

object ThreadExecutors {

    private val asyncHandler: AsyncHandler = AsyncHandler(Looper.getMainLooper(), true)

    val mainExecutor: RunnableExecutor = PostingHandlerExecutor(asyncHandler)

    val immediateExecutor: RunnableExecutor = ImmediateHandlerExecutor(asyncHandler)

    val ioScheduler: RunnableExecutor = ThreadPoolDispatcher(PoolType.IO)

    val cpuScheduler: RunnableExecutor = ThreadPoolDispatcher(PoolType.CPU)

    val singleScheduler: RunnableExecutor = ThreadPoolDispatcher(PoolType.Single)

}

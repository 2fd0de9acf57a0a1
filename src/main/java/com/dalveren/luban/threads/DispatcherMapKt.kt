/*
 * Maps each ThreadType to a coroutine dispatcher and to a RunnableExecutor. Both when blocks group
 * the types the same way and should stay aligned.
 */
package com.dalveren.luban.threads

import kotlinx.coroutines.CoroutineDispatcher

/**
 *  thread dispatcher
 * */
fun ThreadType.toDispatcher(): CoroutineDispatcher =
    when (this) {
        // IDLE gets no queue of its own; it shares the main dispatcher.
        ThreadType.MAIN, ThreadType.IDLE -> AppDispatchers.mainDispatcher
        ThreadType.COMPUTE -> AppDispatchers.cpuDispatcher
        ThreadType.SINGLE -> AppDispatchers.singleDispatcher
        ThreadType.IO -> AppDispatchers.ioDispatcher
        // The immediate form skips redispatch when the caller is already on the main thread.
        ThreadType.IMMEDIATE -> AppDispatchers.mainDispatcher.immediate
    }

fun ThreadType.toScheduler(): RunnableExecutor =
    when (this) {
        ThreadType.MAIN, ThreadType.IDLE -> ThreadExecutors.mainExecutor
        ThreadType.COMPUTE -> ThreadExecutors.cpuScheduler
        ThreadType.SINGLE -> ThreadExecutors.singleScheduler
        ThreadType.IO -> ThreadExecutors.ioScheduler
        ThreadType.IMMEDIATE -> ThreadExecutors.immediateExecutor
    }

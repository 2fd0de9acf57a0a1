/*
 * Routes a Runnable for a ThreadType either to an executor from toScheduler or to a LubanScope
 * coroutine on the type's dispatcher. useHandler chooses the path on each call. Each holder is
 * created lazily the first time its path is used.
 */
package com.dalveren.luban.threads

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal object ThreadDispatcher {

  private val handlerHolder by lazy { HandlerHolder() }
  private val executorHolder by lazy { ExecutorHolder() }

  /**
   * Volatile, so a change made on one thread is seen by later dispatches on other threads.
   */
  @Volatile
  internal var useHandler: Boolean = false

  fun dispatchLaunch(
    dispatchType: ThreadType,
    block: Runnable
  ): Job? {
    // A Job comes back only on the coroutine path. The executor path returns null, so its callers
    // cannot cancel or join the work.
    return if (useHandler) {
      executorHolder.launch(dispatchType, block)
      null
    } else {
      handlerHolder.launch(dispatchType, block)
    }
  }

  fun dispatchDelayed(delayMillis: Long, dispatchType: ThreadType, block: Runnable) {
    if (useHandler) {
      executorHolder.postDelayed(dispatchType, delayMillis, block)
    } else {
      handlerHolder.postDelayed(dispatchType, delayMillis, block)
    }
  }

  private class ExecutorHolder {
    fun launch(dispatchType: ThreadType, block: Runnable) {
      dispatchType.toScheduler().execute(block)
    }

    fun postDelayed(
      dispatchType: ThreadType,
      delayMillis: Long,
      block: Runnable
    ) {
      val executor = dispatchType.toScheduler()
      // The wait runs on AsyncDelayer.handler, and only when it fires is the block handed to the
      // executor.
      AsyncDelayer.handler.postDelayed({ executor.execute(block) }, delayMillis)
    }
  }

  private class HandlerHolder {
    fun launch(dispatchType: ThreadType, block: Runnable): Job? {
      return LubanScope.launch(dispatchType.toDispatcher()) {
        block.run()
      }
    }

    fun postDelayed(
      type: ThreadType,
      delay: Long,
      block: Runnable
    ) {
      type.toDispatcher().delay(delay, block)
    }
  }
}

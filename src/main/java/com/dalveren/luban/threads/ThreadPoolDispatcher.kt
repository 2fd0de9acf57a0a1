/*
 * Adapts a PoolType into a RunnableExecutor that hands each block to ThreadPoolUtils.executeOn.
 */
package com.dalveren.luban.threads

import com.dalveren.threadpool.PoolType

internal class ThreadPoolDispatcher(private val type: PoolType) : RunnableExecutor {

  override fun execute(block: Runnable) {
    ThreadPoolUtils.executeOn(block, type)
  }
}

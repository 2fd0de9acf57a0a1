/*
 * Runs a block inline when the caller is already on the handler's looper, and otherwise posts it.
 * A thread without a looper always posts.
 */
package com.dalveren.luban.threads

import android.os.Looper

internal class ImmediateHandlerExecutor(private val handler: AsyncHandler) : RunnableExecutor {
  override fun execute(block: Runnable) {
    if (Looper.myLooper() == handler.looper) {
      block.run()
    } else {
      handler.post(block)
    }
  }
}

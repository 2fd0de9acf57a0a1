/*
 * Performs one retry step, and only while the handler is active. A count above three ends in
 * failureAction. Otherwise the count increments and checkRetryAction decides the next step through
 * AuthCheckCallback.
 */
package com.ixbevo.common.auth

import com.dalveren.sz.picuploadsdk.Logger2

internal class RetryRunnable(private val owner: TcpAuthHandler, private val errorCode: Int) :
  Runnable {
  override fun run() {
    if (owner.active) {
      if (owner.retryCount > RETRY_MAX) {
        Logger2.logWarn(owner.logTag, "[retry] 重试次数过多 retryCount = ${owner.retryCount}")
        owner.failureAction?.invoke()
      } else {
        owner.retryCount++
        owner.checkRetryAction(errorCode, AuthCheckCallback(owner))
      }
    }
  }

  companion object {
    private const val RETRY_MAX = 3
  }
}

/*
 * Continues a retry once checkRetryAction has answered, by either rescheduling or rerunning the
 * owning TcpAuthHandler.
 */
package com.ixbevo.common.auth

import com.ixtefen.android.appkit.thread.ThreadManager2

internal class AuthCheckCallback(private val owner: TcpAuthHandler) : (Boolean) -> Unit {
  override fun invoke(success: Boolean) {
    // True posts the handler after retryCount × 10 s, capped at 30 s, so count 2 waits 20000 ms
    // and count 5 waits 30000 ms. False reruns auth immediately on this thread.
    if (success) {
      // base 10s
      ThreadManager2.getInstance()
        .postDelayed(
          owner,
          ((if (owner.retryCount > RETRY_MAX) RETRY_MAX else owner.retryCount) * 10 * 1000).toLong()
        )
    } else {
      owner.run()
    }
  }

  companion object {
    private const val RETRY_MAX = 3
  }
}

/*
 * Failure callback for TcpAuthHandler. It logs the error code and message, then posts a
 * RetryRunnable carrying that code to the shared thread manager.
 */
package com.ixbevo.common.auth

import com.ixtefen.android.appkit.thread.ThreadManager2
import com.dalveren.sz.picuploadsdk.Logger2

class RetryOnFailure(private val owner: TcpAuthHandler) : (Int, String) -> Unit {
  override fun invoke(errCode: Int, errorMsg: String) {
    Logger2.log(owner.logTag, "[onFailure] try to retry errCode = $errCode, errMsg = $errorMsg")
    ThreadManager2.getInstance().post(RetryRunnable(owner, errCode))
  }
}

/*
 * Drives a retrying auth flow. run() marks the handler active and posts startAuthAction to the
 * business handler. failureHandler feeds errors into RetryRunnable, and AuthCheckCallback reposts
 * this Runnable after a delay. active and retryCount are volatile because these posted callbacks
 * read and change them, and reset() makes pending retries do nothing.
 */
package com.ixbevo.common.auth

import android.os.Looper
import com.renreren.common.thread.ThreadManager2
import com.dalveren.monitor.trace.Tracer
import com.dalveren.sz.picuploadsdk.Logger2

/**
 * 基础的管理auth流程的类
 */
class TcpAuthHandler(
  internal val logTag: String,
  internal val startAuthAction: () -> Unit,
  internal val authCallback: (() -> Unit)? = null,
  // @param block  接收到的errCode 需要重试(true -> 定时器重试)
  internal val checkRetryAction: (errCode: Int, block: (Boolean) -> Unit) -> Unit,
  internal val failureAction: (() -> Unit)? = null
) : Runnable{

  @Volatile
  internal var active = true

  @Volatile
  internal var retryCount = 0

  val failureHandler = RetryOnFailure(this)

  override fun run() {
    val method = "run"
    // Tracer spans are opened and closed only when run() executes on the main looper.
    val isMainThread = Looper.getMainLooper() == Looper.myLooper()
    if (isMainThread) {
      Tracer.begin(method, "com/ixbevo/common/auth/TcpAuthHandler", "runnable")
    }
    active = true
    Logger2.log(logTag, "[startAuth] auth req")
    ThreadManager2.getBusinessHandler().post {
      startAuthAction()
    }
    if (isMainThread) {
      Tracer.end(method, "com/ixbevo/common/auth/TcpAuthHandler", "runnable")
    }
  }

  /**
   * Drops the auth state: retries already posted do nothing, and the next run() starts counting
   * from zero.
   */
  fun reset() {
    active = false
    retryCount = 0
  }

}

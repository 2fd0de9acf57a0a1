/*
 * Hooks for uploading log tasks, writing formatted logs and reporting non-fatal exceptions. Every
 * method defaults to a no-op.
 */
package com.dalveren.luban.provider

import androidx.annotation.Keep
import com.dalveren.luban.api.aptlog.AptLogFailureListener
import com.dalveren.luban.api.aptlog.LogTask

@Keep
interface AptLogProvider {
  @Keep
  fun uploadLog(task: LogTask, listener: AptLogFailureListener?) = Unit

  @Keep
  fun aptLog(showInConsole: Boolean, format: String, vararg args: Any) = Unit

  /**
   * 上报非致命异常
   */
  @Keep
  fun logNonFatal(exception: Throwable) = Unit
}

/*
 * Logs the full throwable under "ANR_Task", then reports only its message, which prints as "null"
 * when absent, through reportCrashInfoSaved with false.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.report.CrashEventReporter

class WriteErrorHandler(val reporter: CrashEventReporter) : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    LLog.warn(
      "ANR_Task",
      "write file error. exception: $error"
    )
    reporter.reportCrashInfoSaved("Write file error. Exception: ${error.message}", false)
  }

}

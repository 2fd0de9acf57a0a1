/*
 * Handles a file write failure by logging a warning under tag "NATIVE_CRASH_Task2" and passing the
 * exception message with false to CrashEventReporter.reportCrashInfoSaved.
 */
package com.dalveren.luban.module.nativecrash.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.report.CrashEventReporter

internal class WriteErrorReporterAlt(private val reporter: CrashEventReporter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LLog.w(
          "NATIVE_CRASH_Task2",
          "write file error. exception: $e"
        )
        reporter.reportCrashInfoSaved(
          "Write file error. Exception: ${e.message}",
          false
        )
    }
}

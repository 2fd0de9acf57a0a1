/*
 * Handles a failed file write by logging the exception message as a warning and passing it to
 * CrashEventReporter.reportCrashInfoSaved with false.
 */
package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.report.CrashEventReporter

internal class WriteErrorHandler(private val reporter: CrashEventReporter) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val message = "write file error. exception: ${e.message}"
        LLog.warn("JAVA_CRASH_ExceptionHandler", message)
        reporter.reportCrashInfoSaved("Write file error. Exception: ${e.message}", false)
    }
}

/*
 * Error step for cache-file writes: logs the throwable and reports the save stage as failed, with
 * its message.
 */
package com.dalveren.luban.module.rncrash2.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.report.CrashEventReporter

class WriteErrorHandler(private val reporter: CrashEventReporter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LLog.w("RN_CRASH2_Reporter", "write file error. exception: $e")
        reporter.reportCrashInfoSaved("Write file error. Exception: ${e.message}", false)
    }
}

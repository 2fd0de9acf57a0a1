/*
 * Forwards each dump callback (start, failure, report ready) to every listener in the set, so one
 * object can be handed to the dumping code as its single callback. A listener that throws is
 * reported through ExceptionReporter2, and delivery to the remaining listeners continues.
 */
package com.dalveren.luban.common.koom

import com.dalveren.luban.threads.ExceptionReporter2
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

object KoomEventDispatcher: KoomDumpCallback {
    /**
     * Listeners can be added or removed while a dispatch is running, because iteration works on a
     * snapshot of the set. Registering the same listener twice has no effect.
     */
    val listeners = CopyOnWriteArraySet<KoomDumpCallback>()

    override fun onDumpStart(reportKey: String) {
        listeners.forEach {
            try {
                it.onDumpStart(reportKey)
            } catch (t: Throwable) {
                ExceptionReporter2.reportError(t)
            }
        }
    }


    override fun onFailure(errorCode: Int, reportKey: String, errorMsg: String) {
        listeners.forEach {
            try {
                it.onFailure(errorCode, reportKey, errorMsg)
            } catch (t: Throwable) {
                ExceptionReporter2.reportError(t)
            }
        }
    }

    override fun onReportReady(
        reportKey: String,
        hprofFile: File,
        subProcessPid: Long,
        fdInfo: String,
        threadInfo: String
    ) {
        listeners.forEach {
            try {
                it.onReportReady(reportKey, hprofFile, subProcessPid, fdInfo, threadInfo)
            } catch (t: Throwable) {
                ExceptionReporter2.reportError(t)
            }
        }
    }
}

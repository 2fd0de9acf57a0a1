/*
 * Sends caught exceptions to the log and to the single callback registered through init. Before
 * init is called, reports are only logged.
 */
package com.dalveren.leego.dre.base.exception

import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs

object ExceptionReporter {

    private var dreExceptionCallback: DREExceptionCallback? = null

    fun report(ex: Exception) {
        // Only the exception and its direct cause are checked, so a marker wrapped two levels deep
        // is still reported.
        if (ex is DREIgnoreException || ex.cause is DREIgnoreException) {
            return
        }
        if (DRELogger.isLogEnable) {
            Logs.e(ex, "ExceptionReporter")
        }
        dreExceptionCallback?.onException(ex)
    }

    fun report(ex: Throwable) {
        if (DRELogger.isLogEnable) {
            Logs.e(ex, "ExceptionReporter")
        }
        // Throwables skip the ignore check and are wrapped in a new Exception whose cause is the
        // original.
        dreExceptionCallback?.onException(Exception(ex))
    }

    fun init(dreExceptionCallback: DREExceptionCallback) {
        this.dreExceptionCallback = dreExceptionCallback
    }

}

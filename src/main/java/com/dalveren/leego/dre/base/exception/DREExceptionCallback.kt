package com.dalveren.leego.dre.base.exception

/**
 * Told by ExceptionReporter of each exception the engine reports.
 */
fun interface DREExceptionCallback {
    fun onException(exception: Exception?)
}

package com.dalveren.leego.dre.base.exception

/**
 * Thrown to break off work that is no longer wanted (a bind or layout interrupted); ExceptionReporter
 * drops it, directly or as the cause, instead of reporting it.
 */
class DREIgnoreException(message: String?) : RuntimeException(message)

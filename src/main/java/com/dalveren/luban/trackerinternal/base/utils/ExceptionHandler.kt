package com.dalveren.luban.trackerinternal.base.utils

/**
 * Receives the exceptions the tracker catches while storing and sending events; Tracker.handler
 * holds the one in use and the sender keeps a copy.
 */
fun interface ExceptionHandler {
    fun onException(e: Exception)
}

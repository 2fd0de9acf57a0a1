package com.dalveren.leego.js.core.exception

/**
 * Receives the exceptions that the engine catches and does not throw on.
 */
fun interface ExceptionCallback {
    fun onException(exception: Exception?)
}

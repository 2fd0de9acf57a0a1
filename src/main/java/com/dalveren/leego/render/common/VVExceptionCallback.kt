package com.dalveren.leego.render.common

/**
 * Receives the exceptions that the render engine catches and reports instead of throwing.
 */
fun interface VVExceptionCallback {
    fun onException(e: Exception)
}

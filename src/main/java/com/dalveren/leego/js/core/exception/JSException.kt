package com.dalveren.leego.js.core.exception

/**
 * An error raised by a bundle's JavaScript, carrying the JS error's message (with its stack) and,
 * when known, the bare error message.
 */
class JSException @JvmOverloads constructor(message: String?, private val errMsg: String = "") :
    RuntimeException(message) {

    /**
     * The bare JS error message; empty when only the full message is known.
     */
    fun getErrMsg(): String = errMsg
}

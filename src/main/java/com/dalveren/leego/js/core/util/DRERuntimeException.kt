package com.dalveren.leego.js.core.util

/**
 * An engine failure reported to the host's exception callback: a message telling where it
 * happened and, where there is one, the throwable that caused it.
 */
class DRERuntimeException : RuntimeException {
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}

package com.dalveren.app.mmkv

/**
 * The non-fatal report of an MMKV preferences failure: either a message of its own or a caught
 * throwable, which becomes its cause.
 */
class MmkvErrorLog : Exception {
    constructor(message: String) : super(message)

    constructor(cause: Throwable) : super(cause)
}

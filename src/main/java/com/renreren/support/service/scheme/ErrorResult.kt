package com.renreren.support.service.scheme

/**
 * An error reported by a card-reading SDK: its code (e.g. "TAPCASH02"), a readable message and
 * the error type the SDK gives it.
 */
class ErrorResult(val code: String?, val message: String?, val type: Int) {
    override fun toString(): String {
        return "ErrorResult(code=$code, message=$message, type=$type)"
    }
}

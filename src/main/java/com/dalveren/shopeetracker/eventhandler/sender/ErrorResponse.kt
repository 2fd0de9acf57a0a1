/*
 * Error body of a failed send: code 1003 sets isZstdError, 1004 sets isZstdDicError, and
 * description turns a null message into an empty string.
 */
package com.dalveren.shopeetracker.eventhandler.sender

data class ErrorResponse(
    val message: String?,
    val code: Int?
) {
    val description: String
        get() = if (message == null) "" else message

    val isZstdError: Boolean
        get() = code == 1003

    val isZstdDicError: Boolean
        get() = code == 1004
}

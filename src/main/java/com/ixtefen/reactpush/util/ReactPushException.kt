/*
 * Wraps a DownloadException as an Exception with the same message. At construction it sorts the
 * numeric code into a coarse ErrorCode category.
 */
package com.ixtefen.reactpush.util

class ReactPushException(errorException: DownloadException) : Exception(errorException.message) {
    override val message = errorException.message

    enum class ErrorCode {
        NOT_ENOUGH_STORAGE,
        NETWORK_ERROR,
        DISK_ERROR,
        INVALID_BUNDLE,
        INVALID_STATE,
        OTHER
    }

    val errorCode: ErrorCode

    init {
        // Each listed code maps to exactly one category. Any code not listed, including zero or
        // positive values, becomes OTHER, so a new download code needs a branch here to get a
        // category.
        errorCode = when (errorException.code) {
            -42,
            -40 -> {
                ErrorCode.DISK_ERROR
            }
            -41,
            -35,
            -34 -> {
                ErrorCode.NOT_ENOUGH_STORAGE
            }

            -30,
            -33 -> {
                ErrorCode.NETWORK_ERROR
            }
            -20,
            -43 -> {
                ErrorCode.INVALID_BUNDLE
            }
            -24,
            -10 -> {
                ErrorCode.INVALID_STATE
            }
            else -> {
                ErrorCode.OTHER
            }
        }
    }
}

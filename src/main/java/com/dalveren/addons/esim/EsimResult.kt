/*
 * Success-or-error result for eSIM operations; Error is typed EsimResult<Nothing>, so through
 * covariance it fits any T.
 */
package com.dalveren.addons.esim

sealed interface EsimResult<out T> {
    data class Success<T>(val value: T) : EsimResult<T>

    data class Error(val code: Int, val message: String, val cause: Throwable? = null) :
        EsimResult<Nothing> {
        /**
         * Copies the code and message from an EsimErrorCode.
         */
        constructor(esimErrorCode: EsimErrorCode, cause: Throwable? = null) : this(
            esimErrorCode.code,
            esimErrorCode.message,
            cause
        )
    }
}

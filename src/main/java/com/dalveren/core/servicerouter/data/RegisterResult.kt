/*
 * Reports a registration outcome: error 0 for SUCCESS, 1 for ALREADY_REGISTERED, and ERROR_UNKNOWN
 * carrying the caught message and throwable.
 */
package com.dalveren.core.servicerouter.data

data class RegisterResult(
    val error: Int,
    val errorMessage: String?,
    val throwable: Throwable?,
) {
    companion object {
        const val ERROR_UNKNOWN: Int = -1
        const val ERROR_ALREADY_REGISTERED: Int = 1

        val SUCCESS = RegisterResult(0, null, null)
        val ALREADY_REGISTERED = RegisterResult(ERROR_ALREADY_REGISTERED, null, null)
    }
}

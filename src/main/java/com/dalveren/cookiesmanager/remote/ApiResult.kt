/*
 * Carries either a successful payload or an error code and message.
 */
package com.dalveren.cookiesmanager.remote

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Failure(val errorCode: Int = -1, val errorMessage: String = "") : ApiResult<Nothing>()
}

/*
 * Outcome type: Success carries data, Fail an error code and message.
 */
package com.ixbevo.dynamo.coroutine

sealed class DynamoResult {
    data class Success<out T>(val data: T) : DynamoResult()
    data class Fail(val errorCode: Int, val errorMsg: String) : DynamoResult()
}

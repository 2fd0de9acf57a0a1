/*
 * Works as an (Int, String) callback: it logs every error code and message, then forwards them to
 * onError when one was given.
 */
package com.ixbevo.dynamo.coroutine

import com.ixbevo.dynamo.log.DynamoLog

private const val TAG = "DynamoCoroutine"

internal class ErrorHandler(
    private val onError: ((Int, String) -> Unit)?
) : (Int, String) -> Unit {

    override fun invoke(errCode: Int, msg: String) {
        val errorMsg = "checkBiometricAvailable exception handler errCode=$errCode msg=$msg"
        DynamoLog.error(TAG, errorMsg)
        onError?.invoke(errCode, msg)

    }
}

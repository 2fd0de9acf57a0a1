/*
 * Resumes a cancellable continuation only while it is still active; a cancelled or completed one
 * is not resumed, and the attempt is logged as an error with logMsg.
 */
package com.ixbevo.dynamo.coroutine

import com.ixbevo.dynamo.log.DynamoLog
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private const val TAG = "DynamoCoroutine"

internal object CoroutineUtils {
    internal fun <T : DynamoResult?> resumeIfActive(
        continuation: CancellableContinuation<T>,
        result: T,
        logMsg: String
    ) {
        if (continuation.isActive) {
            continuation.resume(result)
        } else {
            val errorMsg = " continuation is not available : $logMsg"
            DynamoLog.error(TAG, errorMsg)
        }
    }
}

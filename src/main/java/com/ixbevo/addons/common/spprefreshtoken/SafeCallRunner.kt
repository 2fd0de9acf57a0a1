package com.ixbevo.addons.common.spprefreshtoken

import com.ixbevo.addons.common.spprefreshtoken.model.Result2
import com.ixbevo.basesdk.util.SchedulerUtil
import text.LogHelper

internal object SafeCallRunner {

    /**
     * Runs [block] through the scheduler and hands its result to [callback];
     * any exception is logged and reported as a failure with error code -1.
     */
    fun <R> executeSafely(
        tag: String,
        funcName: String,
        block: () -> Result2<R>,
        callback: (Result2<R>) -> Unit
    ) {
        // The block runs on the scheduler, so the callback is not called on the caller's thread.
        SchedulerUtil.submit {
            callback(kotlin.runCatching {
                block()
            }.getOrElse {
                // Exceptions are logged under the caller's tag and function name.
                LogHelper.logErrorWithCause(tag, "$funcName, error", it)
                Result2.makeFailure(errorCode = -1)
            })
        }
    }
}

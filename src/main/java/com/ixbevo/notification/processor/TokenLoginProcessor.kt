/*
 * A processor for command 15 that sends its responses to a TokenLoginResponseHandler built from
 * the given success and failure callbacks.
 */
package com.ixbevo.notification.processor

import com.ixbevo.common.auth.RetryOnFailure

class TokenLoginProcessor(onSuccess: () -> Unit, onFail: RetryOnFailure) :
    CallbackNotiProcessor(
        TokenLoginResponseHandler(
            onSuccess,
            onFail
        )
    ) {
    val onSuccess: () -> Unit = onSuccess
    /**
     * This assignment compiles, so RetryOnFailure must be usable as an (Int, String) function.
     */
    val onFail: (Int, String) -> Unit = onFail

    override fun getDeviceId(): Int {
        return 15
    }

    override fun getProcessorName(): String {
        return "NotiTokenLoginProcessor-" + this.sessionType
    }
}

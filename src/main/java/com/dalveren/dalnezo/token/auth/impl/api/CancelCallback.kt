/*
 * Resumes the suspended biometric call with code 90008 and the given message, serving as the
 * attempt-limit dialog's button action; an inactive continuation is only logged.
 */
package com.dalveren.dalnezo.token.auth.impl.api

import com.dalveren.dalnezo.auth.auth.core.bean.TokenErrorInfo
import kotlinx.coroutines.CancellableContinuation

class CancelCallback(
    private val api: LocalApi,
    private val continuation: CancellableContinuation<TokenErrorInfo>,
    private val msg: String,
) : () -> Unit {
    override fun invoke() {
        LocalApi.resumeAuthResult(
            api,
            continuation,
            TokenErrorInfo("", 90008, msg),
            "showBiometricLimitDialog - user cancel ,code=90008 msg=$msg"
        )
    }
}

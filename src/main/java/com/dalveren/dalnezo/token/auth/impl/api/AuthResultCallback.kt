/*
 * Bridges the PIN popup's result callback to the suspended showVerifyPinPopup caller by resuming
 * its continuation through LocalApi.resumeAuthResult.
 */
package com.dalveren.dalnezo.token.auth.impl.api

import com.dalveren.dalnezo.auth.auth.core.bean.TokenErrorInfo
import kotlinx.coroutines.CancellableContinuation

class AuthResultCallback(
    private val api: LocalApi,
    private val continuation: CancellableContinuation<TokenErrorInfo>,
) : (TokenErrorInfo) -> Unit {
    override fun invoke(result: TokenErrorInfo) {
        LocalApi.resumeAuthResult(
            api,
            continuation,
            result,
            "showVerifyPinPopup get auth code"
        )
    }
}

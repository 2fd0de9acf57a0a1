/*
 * Receives the result of the OTP-token login. Its path matches the OTP login callback: errors are
 * logged and then posted on the main thread.
 */
package com.dalnezo.biz.spp.auth

import com.ixbevo.network.gateway.api.GatewayCallback
import text.LogHelper

class LoginByOtpTokenCallback(
    private val core: SppAuthCore,
    private val callback: AuthResponseCallback<SppAuthConfig>
) : GatewayCallback<SpaAuthResponse> {

    override fun onError(code: Int, errorMsg: String, errorData: String) {
        LogHelper.logInfoTagged(
            "SpaLoginCore",
            "[loginByOTPToken] onError: $code $errorMsg $errorData"
        )
        // The error is posted to the main thread.
        core.mainHandler.post {
            callback.onError(code, errorMsg, errorData)
        }
    }

    override fun onSuccess(response: SpaAuthResponse) {
        LogHelper.logInfo("SpaLoginCore", "[loginByOTPToken] onSuccess")
        // Token storage and the main-thread onResponse both happen inside handleAuthResponse.
        SppAuthCore.handleAuthResponse(core, response, callback)
    }
}

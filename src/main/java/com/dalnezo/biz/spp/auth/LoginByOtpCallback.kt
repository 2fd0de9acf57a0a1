/*
 * Receives the result of the OTP login call. Errors are logged and posted to the caller. A success
 * goes to SppAuthCore.handleAuthResponse, which saves the tokens and cookies and posts onResponse.
 */
package com.dalnezo.biz.spp.auth

import com.ixbevo.network.gateway.api.GatewayCallback
import text.LogHelper

class LoginByOtpCallback(
    private val core: SppAuthCore,
    private val callback: AuthResponseCallback<SppAuthConfig>
) : GatewayCallback<SpaAuthResponse> {

    override fun onError(code: Int, errorMsg: String, errorData: String) {
        LogHelper.logInfoTagged("SpaLoginCore", "[loginByOTP] onError: $code $errorMsg $errorData")
        // Errors reach the caller on the main thread.
        core.mainHandler.post {
            callback.onError(code, errorMsg, errorData)
        }
    }

    override fun onSuccess(response: SpaAuthResponse) {
        LogHelper.logInfo("SpaLoginCore", "[loginByOTP] onSuccess")
        // Here the callback is called only once handleAuthResponse has saved the tokens.
        SppAuthCore.handleAuthResponse(core, response, callback)
    }
}

/*
 * Handles the app login reply: on success it saves the tokens and tracks the login, then forwards
 * the response to the required caller's callback.
 */
package com.ixbevo.login.common.remote

import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse

class AppLoginCallback(callback: GatewayCallback<AppLoginResponse>) : LoginRemote.TaggedCallback<AppLoginResponse>("appLogin", callback) {
    override fun onSuccess(response: AppLoginResponse) {
        LoginRemote.saveTokens(response)
        LoginRemote.reportLoginSuccess(response)
        super.onSuccess(response)
    }
}

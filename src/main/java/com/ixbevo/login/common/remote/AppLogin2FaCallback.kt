/*
 * Handles the two-factor login reply: on success it saves the tokens and tracks the login before
 * forwarding to the caller's callback, which may be null.
 */
package com.ixbevo.login.common.remote

import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse

class AppLogin2FaCallback(callback: GatewayCallback<AppLoginResponse>?) : LoginRemote.TaggedCallback<AppLoginResponse>("appLogin2Fa", callback) {
    override fun onSuccess(response: AppLoginResponse) {
        LoginRemote.saveTokens(response)
        LoginRemote.reportLoginSuccess(response)
        super.onSuccess(response)
    }
}

/*
 * Handles the reply of the Shopee OAuth login sent by linkShopee: on success it saves the tokens
 * and tracks the login before the optional callback runs.
 */
package com.ixbevo.login.common.remote

import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse

class AppLoginOAuthCallback(callback: GatewayCallback<AppLoginResponse>?) : LoginRemote.TaggedCallback<AppLoginResponse>("appLoginByShopeeOAuth", callback) {
    override fun onSuccess(response: AppLoginResponse) {
        LoginRemote.saveTokens(response)
        LoginRemote.reportLoginSuccess(response)
        super.onSuccess(response)
    }
}

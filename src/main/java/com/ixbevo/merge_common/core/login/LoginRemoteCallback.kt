/*
 * Handles the login gateway's answer. On success it builds a TokenInfo from the response and
 * stores it, together with the cookie result, in AuthCenter before passing the response on. Errors
 * are forwarded unchanged.
 */
package com.ixbevo.merge_common.core.login

import com.renreren.login.ui.activity.LinkShopeeLoginCallback
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.token.AuthCenter
import com.ixbevo.network.gateway.token.AuthCookieResult
import com.ixbevo.network.gateway.token.TokenInfo

class LoginRemoteCallback(
    callback: LinkShopeeLoginCallback,
) : GatewayCallback<AppLoginResponse> {

    /**
     * Assigning the constructor argument to this type requires the wrapped callback to be a
     * GatewayCallback<AppLoginResponse>.
     */
    private val callback: GatewayCallback<AppLoginResponse> = callback

    override fun onSuccess(response: AppLoginResponse) {
        Logger2.info("LoginRemote", "[loginByShopee] onSuccess")
        // uid fills two slots, and the dfs expiry becomes 0L when the response has no dfsToken.
        val tokenInfo = TokenInfo(
            response.accessToken,
            response.refreshToken,
            response.uid,
            response.uid,
            response.accessTokenExpireAt,
            response.dfsToken?.tokenExpireAt ?: 0L,
            response.uidHash,
            response.dfsToken?.token,
        )
        AuthCenter.instance.saveToken(tokenInfo)
        AuthCenter.instance.updateCookieResult(
            AuthCookieResult(
                dfsToken = response.dfsToken,
                productTokenList = response.productTokenList,
            )
        )
        // Forwarded only after both AuthCenter writes, so the wrapped callback sees the stored
        // token; if either write throws, it is never called.
        callback.onSuccess(response)
    }

    override fun onError(
        code: Int,
        msg: String?,
        msgTip: String?
    ) {
        callback.onError(code, msg, msgTip)
    }
}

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
     * Held as GatewayCallback, so LinkShopeeLoginCallback must implement that interface.
     */
    private val callback: GatewayCallback<AppLoginResponse> = callback

    override fun onSuccess(response: AppLoginResponse) {
        Logger2.info("LoginRemote", "[loginByShopee] onSuccess: $response")
        val tokenInfo = TokenInfo(
            accessToken = response.accessToken,
            refreshToken = response.refreshToken,
            uid = response.uid,
            tokenMac = response.uid,
            accessTokenExpire = response.accessTokenExpireAt,
            cookieTokenExpire = response.dfsToken?.tokenExpireAt ?: 0L,
            uidHash = response.uidHash,
            cookieToken = response.dfsToken?.token,
        )
        // Tokens and cookies are stored before the wrapped callback runs, so it sees the new
        // session.
        AuthCenter.instance.saveToken(tokenInfo)
        AuthCenter.instance.updateCookies(
            AuthCookieResult(
                cookieInfo = response.dfsToken,
                productTokenList = response.productTokenList,
            )
        )
        callback.onSuccess(response)
    }

    override fun onFailure(
        code: Int,
        msg: String?,
        msgTip: String?
    ) {
        // The failure passes through unchanged and leaves stored tokens untouched.
        callback.onFailure(code, msg, msgTip)
    }
}

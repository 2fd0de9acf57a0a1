/*
 * Serves as a TokenStore that gets tokens only by refresh over the gateway; saving and clearing do
 * nothing, and direct access-token fetch always fails. requestToken posts the refresh token and
 * turns a successful reply into TokenInfo plus cookie data. On failure it passes back the
 * gateway's code, message and error data with no token.
 */
package com.dalnezo.biz.spp.auth

import com.beeasy.toppay.R
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.token.AuthCookieResult
import com.ixbevo.network.gateway.token.AuthResult
import com.ixbevo.network.gateway.token.TokenInfo
import com.ixbevo.network.gateway.token.TokenStore
import text.LogHelper

class SppTokenProvider : TokenStore {

    override fun clearToken(tokenInfo: TokenInfo) {
        // 空实现
    }

    /**
     * Always returns code -100 with the localized system error text, so a token can only come from
     * requestToken.
     */
    override fun getAccessToken(): AuthResult {
        LogHelper.logDebug("SppTokenProvider", "[getAccessToken] shopeepay app 不支持 getAccessToken")
        val systemErrMsg = DalneZo.instance.context.resources.getString(R.string.net_emsg_system_errors)
        return AuthResult(-100, systemErrMsg)
    }

    override fun requestToken(refreshToken: String, source: String?): AuthResult {

        SppAuthCore()

        val data = SppRefreshAuthRequest(
            refreshToken,
            source
        )

        val request = GatewayRequest.Builder<SppRefreshAuthResponse>().apply {
            path = "/user/v1/app/token/refresh"
            body = data
            responseType = SppRefreshAuthResponse::class.java
            method = "POST"
        }.build()
        val gatewayResponse = GatewayDispatcher.getInstance().execute(request)
        // Transport success is not enough: a nonzero business code also gives a failure result
        // with null token info.
        return if (!gatewayResponse.isSuccess || gatewayResponse.code != 0) {
            AuthResult(
                gatewayResponse.code,
                gatewayResponse.message,
                null,
                gatewayResponse.errorData
            )
        } else {
            // The cast depends on the responseType set above. A null uid fills both uid-derived
            // fields with an empty string, and a missing dfsToken gives expiry 0 and a null dfs
            // token.
            val responseData = gatewayResponse.data as SppRefreshAuthResponse
            val tokenInfo = TokenInfo(
                responseData.accessToken,
                responseData.refreshToken,
                responseData.uid?.toString() ?: "",
                responseData.uid?.toString() ?: "",
                responseData.accessTokenExpiresAt,
                responseData.dfsToken?.tokenExpireAt ?: 0,
                responseData.uidHash,
                responseData.dfsToken?.token
            )
            // 设置cookie
            val authCookieResult = AuthCookieResult(responseData.dfsToken, responseData.productTokenList)
            AuthResult(
                gatewayResponse.code,
                gatewayResponse.message,
                tokenInfo,
                cookieResult = authCookieResult
            )
        }

    }

    override fun saveToken(tokenInfo: TokenInfo) {
        // 空实现
    }
}

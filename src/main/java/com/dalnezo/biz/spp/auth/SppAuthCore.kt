package com.dalnezo.biz.spp.auth

import android.os.Handler
import android.os.Looper
import com.dalveren.app.data.store.LoginPrefs
import com.dalveren.app.network.request.spp.TokenLoginRequest
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.api.GatewayResponse
import com.ixbevo.network.gateway.token.AuthCenter
import com.ixbevo.network.gateway.token.AuthCookieResult
import com.ixbevo.network.gateway.token.TokenInfo

class SppAuthCore {
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread the
     * network replies on.
     */
    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Created only on first use.
     */
    val helper by lazy {
        SppAuthHelper()
    }

    /**
     * Logs the user out on the server. The reply body is empty; success or the error code and
     * message reach the callback on the main thread.
     */
    fun logout(callback: AuthCallback) {
        val request = GatewayRequest.Builder<EmptyAuthHolder>().apply {
            path = "/user/v1/app/logout"
            body = EmptyAuthMarker()
            responseType = EmptyAuthHolder::class.java
            method = "POST"
        }.build()
        GatewayDispatcher.getInstance().send(SppAuthCallbackAdapter(this, callback), request)
    }

    /**
     * Asks the server for the token of the product, blocking the calling thread; the gateway's
     * reply comes back as it is.
     */
    fun fetchProductToken(productId: String): GatewayResponse<SppGetProductTokenResponse> {
        val request = GatewayRequest.Builder<SppGetProductTokenResponse>().apply {
            path = "/user/v1/product/token/get"
            body = SppProductTokenRequest(productId)
            responseType = SppGetProductTokenResponse::class.java
            method = "POST"
        }.build()
        return GatewayDispatcher.getInstance().execute(request)
    }

    /**
     * Logs the saved user in again with the stored login token, as a token login request; with no
     * stored token nothing is sent. The login flow takes the answer (TokenLoginProcessor).
     */
    fun autoLogin() {
        val prefs = LoginPrefs.getInstance()
        val token = prefs.getToken().get("") as String?
        if (token.isNullOrEmpty()) {
            return
        }
        TokenLoginRequest(prefs).send()
    }

    /**
     * Starts the auth service: the gateway's AuthCenter gets the token storage of the SDK's
     * application and the SPP token provider, and loads the stored token.
     */
    fun init() {
        val application = com.dalveren.react.sdkv2.SdkHelper.application ?: return
        com.ixbevo.network.gateway.token.AuthCenter.instance.init(application, SppTokenProvider())
    }

    companion object {

        // Saves the tokens and cookies of a successful login, then reports on the main thread
        @JvmStatic
        fun handleAuthResponse(
            core: SppAuthCore,
            authResponse: SpaAuthResponse,
            callback: AuthResponseCallback<SppAuthConfig>
        ) {
            val accessToken = authResponse.accessToken
            val refreshToken = authResponse.refreshToken
            val accessTokenExpiredTime = authResponse.accessTokenExpireAt
            // A missing uid becomes an empty string here and for spUid.
            val uid = authResponse.uid?.toString() ?: ""
            val spUid = authResponse.uid?.toString() ?: ""
            val uidHash = authResponse.uidHash
            val dfsToken = authResponse.dfsToken?.token
            // Expiry is 0 when the response has no dfs token.
            val dfsTokenExpiredTime = authResponse.dfsToken?.tokenExpireAt ?: 0L
            val tokenInfo = TokenInfo(
                accessToken,
                refreshToken,
                spUid,
                uid,
                accessTokenExpiredTime,
                dfsTokenExpiredTime,
                uidHash,
                dfsToken
            )
            // Token and cookies are stored before the callback is posted, so success listeners
            // already see them.
            AuthCenter.instance.saveToken(tokenInfo)
            AuthCenter.instance.updateCookieResult(
                AuthCookieResult(
                    dfsToken = authResponse.dfsToken,
                    productTokenList = authResponse.productTokenList
                )
            )
            // Posted even when already on the main thread, so the callback runs later.
            // As the dispatcher's auth-response branch does: a missing uid becomes 0 and a missing
            // language "".
            core.mainHandler.post {
                callback.onResponse(SppAuthConfig(authResponse.language ?: "", authResponse.uid ?: 0L, authResponse.isNewUser))
            }
        }

    }
}

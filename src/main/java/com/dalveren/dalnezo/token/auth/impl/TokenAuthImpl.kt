package com.dalveren.dalnezo.token.auth.impl

import android.app.Activity
import com.dalveren.dalnezo.auth.auth.core.RemoteApi
import com.dalveren.dalnezo.auth.auth.core.bean.AuthPreCheckNetResponse
import com.dalveren.dalnezo.auth.auth.core.bean.RestrictedTokenNetResponse
import com.dalveren.dalnezo.token.auth.impl.api.LocalApi
import com.dalveren.dalnezo.token.auth.interv.AuthInterface
import com.dalveren.dalnezo.token.auth.interv.AuthListener
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthCommonRequest
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthData
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.loading.LoadingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Token auth of the pay SDK, shared through SppRestrictTokenAuthManager.authLazy: a restricted
 * token is fetched for the caller's credential, the server's precheck must allow PIN, and the PIN
 * popup's auth code is reported as SppAuthData.
 */
class TokenAuthImpl : AuthInterface {

    internal val remoteApi by lazy { RemoteApi() }

    internal val apiProvider by lazy { LocalApi() }

    override fun authByPin(activity: Activity, request: SppAuthCommonRequest, callback: AuthListener) {
        SppRestrictTokenAuthManager.authByPin(activity, request, callback)
    }

    override fun authBySppCredential(activity: Activity, params: SppAuthVerifyRequest, callback: AuthListener) {
        SppRestrictTokenAuthManager.authBySppCredential(activity, params, callback)
    }

    /**
     * Trades the request's credential for a restricted access token, then runs the PIN flow with
     * it. Without a token the fetch's code and message are reported and no popup is shown.
     */
    suspend fun launchAuthByPin(activity: Activity, request: SppAuthCommonRequest, callback: AuthListener) {
        withContext(Dispatchers.Main) { LoadingHelper.showLoading(0, activity) }
        val response = try {
            remoteApi.getRestrictedToken(request.credentialType, request.credentialData)
        } finally {
            withContext(Dispatchers.Main) { LoadingHelper.removeLoading(activity) }
        }
        val accessToken = (response.data as? RestrictedTokenNetResponse)?.token
        if (accessToken.isNullOrBlank()) {
            Logger2.v(6, TAG, "launchAuthByPin access token is empty err=${response.code},msg=${response.message}")
            callback.onError(response.code, response.message ?: "")
            return
        }
        authByPinSuspend(activity, request.scenario, accessToken, request.trackingData, callback, request.credentialType)
    }

    /**
     * PIN verification with an access token: the precheck must list method 1, then the PIN popup
     * runs. A cancelled popup (code 6) is reported as -1, like the biometric flow's cancel.
     */
    suspend fun authByPinSuspend(
        activity: Activity?,
        scenario: String?,
        accessToken: String?,
        trackingData: String?,
        listener: AuthListener?,
        credentialType: Int?,
    ) {
        if (activity == null || scenario.isNullOrEmpty() || accessToken.isNullOrEmpty()) {
            Logger2.v(6, TAG, "authByPin activity, scenario or access token is empty")
            listener?.onError(1, "activity, scenario or access token is empty")
            return
        }
        withContext(Dispatchers.Main) { LoadingHelper.showLoading(0, activity) }
        val response = try {
            remoteApi.authPreCheck(scenario, listOf(1), null, accessToken, credentialType)
        } finally {
            withContext(Dispatchers.Main) { LoadingHelper.removeLoading(activity) }
        }
        val preCheck = response.data as? AuthPreCheckNetResponse
        if (preCheck?.authMethods?.contains(1) != true) {
            Logger2.v(6, TAG, "authByPin precheck fail err=${response.code},msg=${response.message}")
            listener?.onError(response.code, response.message ?: "")
            return
        }
        val pinResult = withContext(Dispatchers.Main) {
            apiProvider.showVerifyPinPopup(
                activity, scenario, accessToken, trackingData, preCheck.showForgetPinEntry ?: false, credentialType
            )
        }
        if (pinResult.token.isBlank()) {
            Logger2.v(6, TAG, "authByPin pin error err=${pinResult.errorCode},msg=${pinResult.errorMessage}")
            listener?.onError(if (pinResult.errorCode == 6) -1 else pinResult.errorCode, pinResult.errorMessage)
            return
        }
        Logger2.v(4, TAG, "authByPin success")
        listener?.onSuccess(SppAuthData(pinResult.token))
    }

    private companion object {
        const val TAG = "SppTokenAuth"
    }
}

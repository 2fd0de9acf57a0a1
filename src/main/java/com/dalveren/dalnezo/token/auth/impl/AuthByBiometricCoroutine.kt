/*
 * Runs the biometric verification flow for a TokenAuthImpl. It checks the request uid, then
 * exchanges the credential for a restricted token through remoteApi while a loading view shows. It
 * then hands over to authByBiometricSuspend with a BiometricAuthCallback. Each early failure
 * records a failed "verify_pin" metric of type "2" and reports straight to the listener.
 */
package com.dalveren.dalnezo.token.auth.impl

import android.app.Activity
import android.util.Log
import com.dalveren.dalnezo.token.auth.interv.AuthListener
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.utils.MetricFactory

internal suspend fun TokenAuthImpl.authByBiometricCoroutine(
    params: SppAuthVerifyRequest,
    callback: AuthListener,
    activity: Activity,
) {
    // The request's own uid is what later goes to authByBiometricSuspend. A blank one stops the
    // flow before any loading view or network call.
    val spUid = params.uid
    if (spUid.isNullOrBlank()) {
        Logger2.log(Log.ERROR, "SppTokenAuth", "authByBiometric spUid is empty")
        val errorCode = com.google.gson.internal.g.d
        MetricRecordUtil.recordFlowEnd(
            "verify_pin",
            MetricFactory.Status2.FAIL,
            "authByBiometric",
            errorCode.toString(),
            "2",
            params.scenario
        )
        callback.onError(errorCode, "the uid is empty")
        return
    }
    LoadingHelper.showLoading(0, activity)
    // Type 2 is written into the credential JSON only when params carries no credentialData.
    val bizAuthRequest = SppRestrictTokenAuthManager.buildAuthRequest(params, 2)
    val bizNetResponse = remoteApi.requestRestrictedToken(
        params.credentialType,
        bizAuthRequest.credentialData
    )
    LoadingHelper.removeLoading(activity)
    val accessToken: String? = bizNetResponse.data?.accessToken
    val sppUserId: String? = bizNetResponse.data?.sppUserId
    // Both fields must be non-blank. A failure is reported with the server's code and its message,
    // or with "" when the message is null.
    if (sppUserId.isNullOrBlank() || accessToken.isNullOrBlank()) {
        Logger2.log(Log.ERROR, "SppTokenAuth", "authByBiometric sppUid or accessToken is empty err=${bizNetResponse.code},msg=${bizNetResponse.message}")
        MetricRecordUtil.recordFlowEnd(
            "verify_pin",
            MetricFactory.Status2.FAIL,
            "authByBiometric",
            bizNetResponse.code.toString(),
            "2",
            params.scenario
        )
        callback.onError(bizNetResponse.code, bizNetResponse.message ?: "")
        return
    }
    authByBiometricSuspend(activity,
        params.scenario,
        accessToken,
        params.trackingData,
        spUid,
        BiometricAuthCallback(params, callback),
        params.credentialType,
    )
}

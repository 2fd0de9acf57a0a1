/*
 * Turns the outcome of a local biometric prompt into the TokenErrorInfo that resumes the suspended
 * LocalApi.getBioAuthenticate call. On success it signs the current timestamp with the unlocked
 * Signature and sends it with the request id to the server in an IO coroutine. It then resumes
 * with the returned auth code or the server's error. On failure it logs by error code, then either
 * resumes with the error or, for the attempt-limit codes, shows a dialog whose button resumes
 * through CancelCallback. Each outcome is also reported through AuthTracker with scenario JSON
 * built from riskToken and requestId.
 */
package com.dalveren.dalnezo.token.auth.impl.api

import android.app.Activity
import android.os.Build
import com.beeasy.toppay.R
import com.dalveren.app.csb.handler.ButtonCallbackListener
import com.dalveren.dalnezo.auth.auth.core.RemoteApi
import com.dalveren.dalnezo.auth.auth.core.bean.AuthBio
import com.dalveren.dalnezo.auth.auth.core.bean.AuthBioRequest
import com.dalveren.dalnezo.auth.auth.core.bean.AuthNetResponse
import com.dalveren.dalnezo.auth.auth.core.bean.TokenErrorInfo
import com.dalveren.dalnezo.auth.biometric.BiometricHelper
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback
import com.dalveren.dalnezo.auth.common.util.SignatureUtil
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.dialog.CustomDialog
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.camera.core.impl.utils.GeneralUtils
import java.security.Signature

/**
 * The continuation is shared with LocalApi, and all resumption goes through resumeAuthResult, so a
 * result arriving after cancellation or after an earlier result is only logged.
 */
class BiometricVerifyCallback(
    private val activity: Activity,
    private val api: LocalApi,
    private val contextType: Int?,
    private val riskToken: String?,
    private val requestId: String,
    private val authScene: String,
    private val continuation: CancellableContinuation<TokenErrorInfo>,
) : BiometricCallback {
    /**
     * 本地生物验证成功回调，将 message 上传服务端
     */
    override fun onSuccess(signature: Signature) {
        Logger2.log(4, "biometric_verify", "biometric- verify:local success")
        // The same time value is both signed and sent in AuthBio, so the signed value and the
        // transmitted timestamp always match.
        val time = System.currentTimeMillis()
        var signatureSigned: String? = null

        // Signing is only done on API 23 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            signatureSigned = SignatureUtil.signTimestamp(signature, time)
        }
        // Below API 23 signatureSigned stays null, so this branch is taken and the caller gets
        // 90000 without any network call; a blank signing result takes the same path.
        if (signatureSigned.isNullOrBlank()) {
            Logger2.log(5, "biometric_verify", "biometric- verify: fail, invalid params, signatureSigned is null")
            LocalApi.resumeAuthResult(
                api,
                continuation,
                TokenErrorInfo("", 90000, "signature sign error"),
                "getBioAuthenticate signature is null"
            )

            AuthTracker.trackBioAuthResult(GeneralUtils.buildScenarioJson(riskToken, requestId), 90000, "signature sign error")
            return
        }
        // The network call runs on IO; onSuccess returns before the continuation is resumed.
        CoroutineScope(Dispatchers.IO).launch {
            val remoteService = RemoteApi()
            val bioType = BiometricHelper.getBiometricType()
            val data = AuthBioRequest(
                requestId,
                bio = AuthBio(
                    bioType, signatureSigned, time,
                )
            )
            val response = remoteService.authBio(data, authScene, contextType)
            // authCode is null when data is not an AuthNetResponse, so a success response without
            // a usable code still ends in the error branch with the response's own code and
            // message.
            val authCode = (response.data as? AuthNetResponse)?.authCode
            if (response.isSuccess() && !authCode.isNullOrBlank()) {
                LocalApi.resumeAuthResult(
                    api,
                    continuation,
                    TokenErrorInfo(authCode, 0, ""),
                    "getBioAuthenticate success"
                )

                AuthTracker.trackBioAuthResult(GeneralUtils.buildScenarioJson(riskToken, requestId), 0, "success")
            } else {
                LocalApi.resumeAuthResult(
                    api,
                    continuation,
                    TokenErrorInfo("", response.code, response.message),
                    "getBioAuthenticate onVerifySuccess auth bio response err -- code=${response.code}, msg=${response.message}"
                )

                AuthTracker.trackBioAuthResult(GeneralUtils.buildScenarioJson(riskToken, requestId), response.code, response.message)
            }
        }
    }

    /**
     * 本地生物验证失败回调，处理相应的逻辑
     */
    override fun onError(errorCode: Int, errString: String) {
        // Only logging happens here: level 5 for 90007 and unrecognised codes, level 4 for 90008
        // and 90009, which the messages label user cancel and fallback; the control flow below
        // does not depend on this when.
        when (errorCode) {
            90007 -> Logger2.log(
                5,
                "biometric_verify",
                "biometric- verify local verify fail for authenticate"
            )
            90008 -> Logger2.log(
                4,
                "biometric_verify",
                "biometric- verify: user cancel for authenticate"
            )
            90009 -> Logger2.log(
                4,
                "biometric_verify",
                "biometric- verify:user fallback for authenticate"
            )
            else -> {
                val error = String.format(
                    "biometric - verify:local fail，error code: %d, error msg: %s for authenticate",
                    errorCode,
                    errString
                )
                Logger2.log(
                    5,
                    "biometric_verify",
                    error
                )
            }
        }

        // Too many attempts: show the limit dialog instead of returning the error directly
        if (errorCode == 90010 || errorCode == 90012) {
            // This branch does not resume the caller, which stays suspended; CancelCallback,
            // handed to the positive button, resumes with 90008 and the original errString rather
            // than the 90010 or 90012 that triggered the dialog.
            CancelCallback(api, continuation, errString).let { callback ->
                val positiveText = if (ErrorPopUtils.shouldFixTransify(activity)) {
                    activity.getString(R.string.spp_sp_login_bio_error_attempts_exceed_btn)
                } else {
                    ResourceUtil.getString(R.string.spp_sp_login_bio_error_attempts_exceed_btn)
                }
                CustomDialog.Builder(activity).apply {
                    cancelable = false
                    canceledOnTouchOutside = false
                    title = ResourceUtil.getString(R.string.spp_sp_login_bio_error_attempts_exceed_header)
                    message =
                        ResourceUtil.getString(R.string.spp_sp_login_bio_error_attempts_exceed_content)
                    buttonConfig.positiveText = positiveText
                    buttonConfig.positiveListener = ButtonCallbackListener(2, callback)
                }.show()
            }
        } else {
            LocalApi.resumeAuthResult(
                api,
                continuation,
                TokenErrorInfo("", errorCode, errString),
                "getBioAuthenticate - onVerifyError code=$errorCode msg=$errString"
            )
        }

        // Tracking runs for every error code, including the dialog case, where it records the
        // original code before the user answers the dialog.
        AuthTracker.trackBioAuthResult(GeneralUtils.buildScenarioJson(riskToken, requestId), errorCode, errString)
    }
}

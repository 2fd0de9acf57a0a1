/*
 * The first of two chained calls on the OTP path. A verified OTP token is stored on the view
 * model's bean and then sent in a verify-for-forget-PIN request. Its answer goes to
 * VerifyOtpCallback with the same start time.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.model.param.VerifyForForgettingPinRequest
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.ui.model.ErrorInfo
import com.dalveren.dalnezo.auth.password.PasswordCallback

class VerifyOtpTokenCallback(
    viewModel: VerifyOtpViewModel,
    startTime: Long
) : PasswordCallback<String> {
    val viewModel: VerifyOtpViewModel
    val startTime: Long

    override fun onError(errorCode: Int, subCode: Int, errorMsg: String, originErrMsg: String) {
        AuthTracker.logEvent("forget_pin", 203006, "verify otp fail", errorCode, errorMsg)
        viewModel.hideLoading()
        viewModel.loadingLiveData2.postValue(ErrorInfo(errorCode, errorMsg))
    }

    /**
     * Loading stays on here, and VerifyOtpCallback hides it when the second request ends.
     */
    override fun onSuccess(otpToken: String) {
        val forgetPasswordBean = viewModel.forgetPasswordBean
        forgetPasswordBean?.otpToken = otpToken
        // Without a bean the token is dropped and no second request is sent.
        forgetPasswordBean ?: return
        // The lazy core value must be a ForgetPasswordApi, or this cast throws.
        val api = viewModel.coreLazy.value as ForgetPasswordApi
        val requestId = forgetPasswordBean.requestId
        // verification type 2 is OTP
        api.verifyForgetPin(
            VerifyForForgettingPinRequest().apply {
                request_id = requestId
                verification_type = 2
                verify_otp_data = VerifyForForgettingPinRequest.VerifyOtpData().apply {
                    this.otp_token = otpToken
                }
            },
            VerifyOtpCallback(viewModel, startTime)
        )
    }

    init {
        this.viewModel = viewModel
        this.startTime = startTime
    }
}

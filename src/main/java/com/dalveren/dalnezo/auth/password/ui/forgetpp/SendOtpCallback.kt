/*
 * Receives the result of an OTP send request in the forget-PIN flow, and both outcomes clear the
 * loading state. A failure is logged as event 203005 and posted as an ErrorInfo for a toast. A
 * success starts the resend cooldown with the duration the server returned.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import com.dalveren.dalnezo.auth.password.PasswordCallback
import com.dalveren.dalnezo.auth.password.model.param.SendOtpResponse
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.ui.model.ErrorInfo

class SendOtpCallback(viewModel: VerifyOtpViewModel) : PasswordCallback<SendOtpResponse> {
    val viewModel: VerifyOtpViewModel

    override fun onError(errorCode: Int, subCode: Int, errorMsg: String, originErrMsg: String) {
        AuthTracker.logEvent(
            "forget_pin",
            203005,
            "request otp fail",
            errorCode,
            errorMsg
        )
        viewModel.hideLoading()
        // postValue can be called off the main thread, and observers receive the latest value on
        // it.
        viewModel.toastLiveData.postValue(ErrorInfo(errorCode, errorMsg))
    }

    override fun onSuccess(response: SendOtpResponse) {
        viewModel.hideLoading()
        viewModel.startCoolDown(response.coolDownDuration)
    }

    init {
        this.viewModel = viewModel
    }
}

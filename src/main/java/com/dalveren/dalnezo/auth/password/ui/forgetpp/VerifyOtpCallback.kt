/*
 * Handles the final verify-for-forget-PIN response on the OTP path. A failure is logged as 203007
 * and posted to loadingLiveData2. A success publishes the returned bean and records a flow result
 * with code 0, the OTP method and the given start time.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import com.dalveren.dalnezo.auth.password.PasswordCallback
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.ui.model.ErrorInfo

class VerifyOtpCallback(viewModel: VerifyOtpViewModel, startTime: Long) : PasswordCallback<ForgetPasswordBean> {
    val viewModel: VerifyOtpViewModel
    /**
     * The flow start time passed on by VerifyOtpTokenCallback; it is reported so the result
     * carries the same timestamp as its start event.
     */
    val startTime: Long

    override fun onError(errorCode: Int, subCode: Int, errorMsg: String, originErrMsg: String) {
        AuthTracker.logEvent("forget_pin", 203007, "verify otp for forget fail", errorCode, errorMsg)
        viewModel.hideLoading()
        viewModel.loadingLiveData2.postValue(ErrorInfo(errorCode, errorMsg))
    }

    override fun onSuccess(data: ForgetPasswordBean) {
        viewModel.hideLoading()
        viewModel.forgetPasswordLiveData.postValue(data)
        ForgetPasswordAnalytics.trackFlowResult(
            0,
            ForgetPasswordAnalytics.VerificationMethod.OTP.value,
            data.errorMsg,
            startTime
        )
    }

    init {
        this.viewModel = viewModel
        this.startTime = startTime
    }
}

/*
 * Handles the pre-login response and picks the next step from nextStep. Errors and unknown steps
 * go to LoginOTPViewModel.handleLoginFailure, step 3 opens THVNLinkShopeeActivity with the
 * returned otp token and user info, and step 1 repeats the login as a normal one.
 */
package com.renreren.login.ui.activity

import android.app.Activity
import com.ixbevo.merge_common.core.login.bean.OtpResponse2
import com.ixbevo.network.gateway.api.GatewayCallback
import com.dalnezo.biz.spp.auth.TermOperation

class PreLoginCallback(
        private val activity: Activity,
        private val mViewModel: LoginOTPViewModel,
        private val token: String?,
        private val twoFaSessionToken: ArrayList<TermOperation>,
) : GatewayCallback<Any?> {
    override fun onError(code: Int, message: String?, fullError: String?) {
        LoginOTPViewModel.handleLoginFailure(mViewModel, activity, mViewModel.phoneNumber, code, message, fullError, twoFaSessionToken)
    }

    override fun onSuccess(data: Any?) {
        val otpToken = data as OtpResponse2
        if (otpToken.nextStep == 3) {
            mViewModel.isLoginInProgress = false
            THVNLinkShopeeActivity.launchActivity(activity, mViewModel.phoneNumber!!, otpToken.otpToken, twoFaSessionToken, otpToken.displayUserInfo)
            return;
        } else if (otpToken.nextStep == 1) {
            mViewModel.isLoginInProgress = false
            // token holds the OTP passed in by login(); the flag is cleared first because login()
            // returns at once while it is true.
            mViewModel.login(activity, token, twoFaSessionToken, false)
            return
        } else {
            LoginOTPViewModel.handleLoginFailure(mViewModel, activity, mViewModel.phoneNumber, -1, "preLogin unkonwn ${otpToken.nextStep}", "", twoFaSessionToken)
        }
    }
}

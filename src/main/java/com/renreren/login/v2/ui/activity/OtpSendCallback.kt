package com.renreren.login.v2.ui.activity

import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.net.LeftCountResponse
import com.ixbevo.network.gateway.api.GatewayCallback

/**
 * Answer of the OTP verification sent by OtpInputListener. The token the server gives for a right
 * code becomes the auth token of the OTP login, which then goes on (through pre-login when that is
 * on); a failed verification is reported like a failed login.
 */
internal class OtpSendCallback(
    private val viewModel: LoginOTPViewModel,
    private val activity: LoginOTPActivity
) : GatewayCallback<LeftCountResponse> {

    override fun onSuccess(response: LeftCountResponse) {
        viewModel.authToken = response.token
        // The request flag is cleared here, so login's own guard and callbacks own it from now on.
        viewModel.isRequesting = false
        viewModel.loginWithPreCheck(activity, response.token, AppLoginMethod.APP_LOGIN_METHOD_OTP)
    }

    override fun onError(code: Int, msg: String?, data: String?) {
        // onLoginFail hides loading and its task clears isRequesting, so the code can be typed
        // again.
        viewModel.onLoginFail(code, activity, AppLoginMethod.APP_LOGIN_METHOD_OTP, msg, data)
    }
}

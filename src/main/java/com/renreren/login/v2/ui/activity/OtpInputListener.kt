/*
 * Sends the one-time code for verification once the code field reports that input is complete. It
 * posts the entered code and the view model's user login token to the OTP verify endpoint, and the
 * result goes to OtpSendCallback. A request flag on the shared view model blocks a second
 * submission while one is already in flight.
 */
package com.renreren.login.v2.ui.activity

import android.text.TextUtils
import com.ixbevo.widget.edittext.VerifyCodeEditText
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.login.common.net.OtpRequest
import com.ixbevo.login.common.net.LeftCountResponse
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.basesdk.network.GatewayDispatcher

class OtpInputListener(val activity: LoginOTPActivity) : VerifyCodeEditText.OnCompleteInputListener {
    override fun onInputComplete(view: VerifyCodeEditText) {
        Logger2.v(android.util.Log.VERBOSE, "LoginOTPActivity", "otp input completed")

        // An empty field never sends a request or changes the loading state.
        if (!TextUtils.isEmpty(view.text)) {
            val viewModel = activity.viewModel
            val otp = view.text

            // isRequesting is set before the dispatch, so a completion event that fires again for
            // the same entry is dropped here rather than sending a second verify request.
            if (viewModel.isRequesting) {
                return
            }
            viewModel.isRequesting = true
            viewModel.loadingState.postValue(true)
            val userLoginToken = viewModel.userLoginToken
            val callback = OtpSendCallback(viewModel, activity)
            // Precondition: the view model must already hold a user login token, because the
            // non-null assertion throws otherwise.
            val request = OtpRequest(userLoginToken!!, otp)
            val gatewayRequest = GatewayRequest.Builder<LeftCountResponse>().apply {
                path = "/user/v2/app/login/otp/verify"
                body = request
                responseType = LeftCountResponse::class.java
                method = "POST"
            }.build()
            GatewayDispatcher.getInstance().send(
                LoginRemote.TaggedCallback("otpVerify", callback),
                gatewayRequest
            )

        }

    }
}

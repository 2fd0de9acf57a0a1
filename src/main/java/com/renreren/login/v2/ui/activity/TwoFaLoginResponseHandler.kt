package com.renreren.login.v2.ui.activity

import android.app.Activity
import com.beeasy.toppay.R
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse
import com.ixbevo.network.gateway.api.GatewayCallback

/**
 * Answers the 2fa-login request that TwoFaLoginCallback sends once the 2FA check passes. The reply
 * is handled as the plain login's: success through LoginOTPViewModel.onLoginSuccess with the
 * response's uid, failure through the view model's onLoginFail.
 */
class TwoFaLoginResponseHandler(
    private val viewModel: LoginOTPViewModel,
    private val loginMethod: AppLoginMethod,
    private val activity: Activity
) : GatewayCallback<AppLoginResponse> {

    override fun onSuccess(response: AppLoginResponse?) {
        // A null or non-numeric uid is passed on as 0, as the plain login does.
        val uid = response?.uid?.toLongOrNull() ?: 0L
        LoginOTPViewModel.onLoginSuccess(viewModel, uid, loginMethod, false)
    }

    override fun onError(code: Int, message: String?, debugMessage: String?) {
        // Negative codes show the generic system error text in place of the server message.
        val displayMessage = if (code < 0) {
            ResourceUtil.getString(R.string.auth_service_emsg_system_errors)
        } else {
            message
        }
        viewModel.onLoginFail(code, activity, loginMethod, displayMessage, debugMessage)
    }
}

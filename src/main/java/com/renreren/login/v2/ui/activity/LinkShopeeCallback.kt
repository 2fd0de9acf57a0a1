/*
 * Handles the result of a login step request. On success it posts false to the loading state,
 * clears isRequesting, and then either opens the link selection activity with the tokens and
 * display data or continues the login through the view model. On error it passes the failure
 * details to onLoginFail.
 */
package com.renreren.login.v2.ui.activity

import android.app.Activity
import android.content.Intent
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.net.LoginStepResponse
import com.ixbevo.network.gateway.api.GatewayCallback

internal class LinkShopeeCallback(
        private val viewModel: LoginOTPViewModel,
        private val activity: Activity,
        private val authToken: String,
        private val request: AppLoginMethod
) : GatewayCallback<LoginStepResponse> {

    override fun onSuccess(response: LoginStepResponse) {
        // postValue lets this run from any thread, unlike setValue.
        viewModel.loadingState.postValue(false)
        if (response.displaySelectionPage) {
            viewModel.isRequesting = false
            // The selection activity receives the login token, OTP token, terms, login method and
            // the response's display fields as extras.
            val intent = Intent(activity, THVNLinkShopeeActivity::class.java)
            intent.putExtra("LINK_SHOPEE_USER_LOGIN_TOKEN", viewModel.userLoginToken)
            intent.putExtra("LINK_SHOPEE_OTP_TOKEN", authToken)
            intent.putExtra("LINK_SHOPEE_TERMS", viewModel.authorizations)
            intent.putExtra("LINK_SHOPEE_LOGIN_METHOD", request.method)
            intent.putExtra("LINK_SHOPEE_DISPLAY_INFO", response.displayUserInfo)
            intent.putExtra("LINK_SHOPEE_DISPLAY_NEXT_PAGE", response.displayPageType)
            intent.putExtra("LINK_SHOPEE_DISPLAY_PAGE_TITLE", response.displayPageTitle)
            intent.putExtra("LINK_SHOPEE_ACTIONS", response.actions)
            // Its result comes back to this activity's onActivityResult with request code 1.
            activity.startActivityForResult(intent, 1)
        } else {
            viewModel.isRequesting = false
            // Without a selection page, login continues at once with the same request and false as
            // its third argument.
            viewModel.login(activity, request, false)
        }
    }

    override fun onError(errorNo: Int, errorCode: String, errorMessage: String) {
        // The error number, code, message and original request are all handed on, so the view
        // model can decide how to react.
        viewModel.onLoginFail(errorNo, activity, request, errorCode, errorMessage)
    }

}

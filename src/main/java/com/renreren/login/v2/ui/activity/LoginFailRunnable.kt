/*
 * Runnable that finishes a failed link login on the main thread. The view model's handleLoginError
 * runs first. Only if it returns false is loading turned off and a LoginResult built from the
 * error code, message and extra published to loginResponse.
 */
package com.renreren.login.v2.ui.activity

import android.app.Activity
import com.renreren.login.v2.model.LoginResult
import com.ixbevo.login.common.model.fromMethodCode
import com.dalnezo.biz.spp.auth.TermOperation

internal class LoginFailRunnable(
    private val requestCode: Int,
    private val typeCode: Int,
    private val activity: Activity,
    private val viewModel: LinkShopeeViewModel,
    private val errorData: String,
    private val userLoginToken: String,
    private val errorMsg: String,
    private val scopes: ArrayList<TermOperation>?
) : Runnable {

    override fun run() {
        // typeCode is converted back to a login method with fromMethodCode before the call.
        if(!viewModel.handleLoginError(activity, requestCode, errorData, userLoginToken, scopes, fromMethodCode(typeCode))) {
            viewModel.loadingState.value = false
            viewModel.loginResponse.value = LoginResult(requestCode, errorMsg, errorData)
        }
    }
}

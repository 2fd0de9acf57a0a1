/*
 * Handles a dialog button press in one of two modes chosen by opCode, casting target to the type
 * that mode needs. In mode 0 it starts an OTP-token login for the activity. It marks the view
 * model busy, builds a chain of callbacks with LoginCallback innermost, and sends a POST request
 * to the login path through GatewayDispatcher. Any other opCode dismisses the dialog and then
 * calls the target's onConfirm.
 */
package com.renreren.login.ui.activity

import android.content.DialogInterface
import com.renreren.login.core.OtpLoginCallback
import com.dalveren.app.ui.auth2.otp3rd.confirmation.ConfirmDialogHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.loginservice.core.LoginController
import com.ixbevo.loginservice.core.SecondaryLoginCallback
import com.ixbevo.merge_common.core.login.LoginSessionHolder
import com.ixbevo.merge_common.core.login.LoginStore
import com.ixbevo.network.gateway.api.GatewayRequest
import com.dalnezo.biz.spp.auth.LoginByOtpTokenCallback
import com.dalnezo.biz.spp.auth.SpaAuthResponse
import com.dalnezo.biz.spp.auth.SppOtpTokenLoginRequest
import com.dalnezo.spp.ShopeePayService

/**
 * The runtime type of target must match the branch that opCode selects, because each branch casts
 * it without a check.
 */
class DialogButtonClickListener(
    val target: Any?,
    val opCode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(value: DialogInterface?, value1: Int) {
        when (opCode) {
            0 -> {
                val thvnLinkShopeeActivity = target as THVNLinkShopeeActivity
                val viewModel = thvnLinkShopeeActivity.viewModel
                val otpToken = thvnLinkShopeeActivity.otpToken
                val linkedAccounts = thvnLinkShopeeActivity.terms
                // isLoginInProgress stops a second tap from starting a parallel login; while it is
                // true, the press only dismisses the dialog.
                if (!viewModel.isLoginInProgress) {
                    viewModel.isLoginInProgress = true
                    viewModel.loadingLiveData.postValue(true)
                    Logger2.info("LoginOTPViewModel", "start login")
                    val phoneNumber = viewModel.phoneNumber
                    val keepLogin = LoginStore.isAppFirstLogin
                    // Each callback built below wraps the one built before it, ending with
                    // LoginByOtpTokenCallback, which is handed to the dispatcher.
                    val resultHandler = LoginCallback(viewModel, thvnLinkShopeeActivity, linkedAccounts)
                    val loginController = LoginController.getInstance()
                                        val booleanValue: Boolean = keepLogin!!
                    val otpLoginCallback = OtpLoginCallback(resultHandler)
                    // A null or empty phone number fails at once through OtpLoginCallback with
                    // code -1, and no request is sent.
                    if (phoneNumber == null || phoneNumber.length == 0) {
                        otpLoginCallback.onFailure(-1, "phoneNumber is null", "")
                    } else {
                        val deviceId = LoginSessionHolder.sessionToken
                        val secondaryLoginCallback = SecondaryLoginCallback(loginController, otpLoginCallback)
                        val authManager = ShopeePayService.getAuthService()
                        val callback = LoginByOtpTokenCallback(authManager, secondaryLoginCallback)
                        // A null otpToken is sent as an empty string, the session token from
                        // LoginSessionHolder fills the device-id argument, and the linked accounts
                        // and the first-login flag go into the same body.
                        val loginRequest = SppOtpTokenLoginRequest(otpToken ?: "", phoneNumber, deviceId, linkedAccounts,
                            booleanValue)
                        val builder = GatewayRequest.Builder<SpaAuthResponse>()
                        builder.path = "/user/v1/app/login"
                        builder.body = loginRequest
                        builder.responseType = SpaAuthResponse::class.java
                        builder.method = "POST"
                        val request = builder.build()
                        GatewayDispatcher.getInstance().send(callback, request)
                    }
                }
                // The dialog is dismissed after every mode-0 press, whether a login started, was
                // already running, or failed on the phone number.
                value!!.dismiss()
            }

            else ->{
                val confirmDialogCallback = target as ConfirmDialogHelper.ConfirmDialogCallback
                // Dismissal comes before onConfirm, so the callback runs with the dialog already
                // closed.
                if(value != null) {
                    value.dismiss()
                }
                confirmDialogCallback.onConfirm()
            }
        }
    }
}

/*
 * Relays the outcome of the type-2 change-PIN request back into ChangePinReEnterViewModel: success
 * goes to finishSetPin, and both failure paths go to handleSetPinError with the bean's
 * requestIdForForgettingPin.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import androidx.fragment.app.FragmentActivity
import com.dalveren.dalnezo.auth.password.PasswordResultCallback
import com.dalveren.dalnezo.auth.password.model.bean.SetupPswBean
import com.dalveren.dalnezo.auth.password.model.param.ChangePinResponse

class ChangePinCallback (
    val viewModel: ChangePinReEnterViewModel,
    val activity: FragmentActivity?,
    val setupBean: SetupPswBean
) : PasswordResultCallback<Any?> {

    override fun onSuccess(data: Any?) {
        (data as ChangePinResponse?).also { viewModel.finishSetPin() }
    }

    override fun onPasswordFailure(errorCode: Int, msg: String, originErrorCode: Int, originErrMsg: String, errData: String?) {
        viewModel.handleSetPinError(errorCode, originErrorCode, activity, setupBean.requestIdForForgettingPin, msg, errData)
    }

    /**
     * Forwards to the view model like onPasswordFailure; only onPasswordFailure carries errData
     * for the 2FA case.
     */
    override fun onError(errorCode: Int, originErrorCode: Int, msg: String, originErrMsg: String) {
        viewModel.handleSetPinError(errorCode, originErrorCode, activity, setupBean.requestIdForForgettingPin, msg, null)
    }
}

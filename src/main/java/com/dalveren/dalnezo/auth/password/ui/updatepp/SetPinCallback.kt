/*
 * Routes setPin results for update types 1 and 4 into ChangePinReEnterViewModel, storing the
 * response so finishSetPin can hand it to setPinCallback.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import androidx.fragment.app.FragmentActivity
import com.dalveren.dalnezo.auth.password.PasswordCallback
import com.dalveren.dalnezo.auth.password.model.bean.SetupPswBean
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse

class SetPinCallback(
    val viewModel: ChangePinReEnterViewModel,
    val activity: FragmentActivity?,
    val setupBean: SetupPswBean
) : PasswordCallback<Any?> {
    override fun onSuccess(response: Any?) {
        viewModel.setPinResponse = response as SetPinResponse?
        viewModel.finishSetPin()
    }

    override fun onError(errorCode: Int, originErrorCode: Int, msg: String, originErrMsg: String) {
        // errData is null, so error 24 here opens no 2FA page.
        viewModel.handleSetPinError(errorCode, originErrorCode, activity, setupBean.requestIdForForgettingPin, msg, null)
    }
}

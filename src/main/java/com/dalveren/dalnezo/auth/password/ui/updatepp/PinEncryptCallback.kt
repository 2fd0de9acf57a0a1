/*
 * Turns the server's PIN strength check for the first entry into ChangePinViewModel updates, and
 * hides the loading indicator before either outcome.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import com.dalveren.dalnezo.auth.password.PasswordCallback
import com.dalveren.dalnezo.auth.password.model.param.CheckPinStrengthResponse
import com.dalveren.dalnezo.auth.util.AuthTracker

class PinEncryptCallback(private val viewModel: ChangePinViewModel, private val pinEncrypted: String) :
    PasswordCallback<CheckPinStrengthResponse> {
    override fun onError(code: Int, subCode: Int, msg: String, originErrMsg: String) {
        // set_pin_type falls back to 0 when there is no bean.
        AuthTracker.logEvent("set_pin",
            201004,
            "first set pin error",
            code,
            msg,
            mapOf("set_pin_type" to (viewModel.setPasswordBean?.updatePpType ?: 0)))
        viewModel.hideLoading()
        viewModel.errorLiveData.value = Pair(code, msg)
    }

    override fun onSuccess(data: CheckPinStrengthResponse) {
        viewModel.hideLoading()
        if (data.check_result) {
            // A passing check stores the encrypted PIN on the bean and emits that bean. With no
            // bean, nothing is emitted.
            viewModel.setPasswordBean?.apply {
                pinEncryptedFirstInput = pinEncrypted
                viewModel.setupPswLiveData.value = this
            }
        } else {
            // A failing check sets the weak flag rather than an error, so the first-entry screen
            // clears the input and shows its tips.
            viewModel.pinStrengthLiveData.value = true
        }
    }
}

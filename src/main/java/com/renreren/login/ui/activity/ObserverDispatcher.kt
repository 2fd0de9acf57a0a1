/*
 * Reacts to LiveData emissions in one of three modes chosen by opCode. Mode 0 turns a CodeMessage
 * from the login activity into a toast, the account-banned dialog or a captcha dialog. Mode 1
 * closes a captcha dialog once the emitted flag becomes false. Any other opCode forwards the
 * emitted value unchanged to a function held as target.
 */
package com.renreren.login.ui.activity

import androidx.lifecycle.Observer
import app.text.MessageFormatter
import com.renreren.login.core.captcha.CaptchaManager
import com.renreren.login.model.CodeMessage
import com.renreren.login.v2.ui.widget.CaptchaDialog
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.utils.showAccountBannedDialog

class ObserverDispatcher(
    val target: Any?,
    val opCode: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (opCode) {
            0 -> {
                val loginActivity = target as LoginActivity
                val codeMessage = value as CodeMessage
                val code = codeMessage.code
                // Code 99561 starts captcha verification and 100022 shows the account-banned
                // dialog. Every other code reports its message, tracked under the view model's
                // lastError.
                if (code != 99561) {
                    if (code != 100022) {
                        com.renreren.common.manager.ToastManager.getInstance().showToast(codeMessage.message)
                        androidx.biometric.g0.l(code, loginActivity.viewModel.lastError, codeMessage.message)
                    } else {
                        showAccountBannedDialog(loginActivity, MultiModeDialogClickListener(loginActivity, 0),
                            DismissLoginDialogListener())
                    }
                } else {
                    val viewModel = loginActivity.viewModel
                    // A missing phone input becomes an empty string, so the captcha can still open
                    // with the country code alone.
                    var phoneNumber = viewModel.phoneInput.value
                    if (phoneNumber == null) {
                        phoneNumber = ""
                    }
                    val countryCode = viewModel.countryCode.value
                    // Without a country code no captcha is shown and the emission ends after the
                    // error is logged.
                    if (countryCode == null) {
                        Logger2.error("LoginViewModel", "error! country code is null.")
                    } else {
                        // The dialog receives the combined number, while the resend listener keeps
                        // the bare phone number.
                        val fullPhoneNumber = MessageFormatter.concat(countryCode, phoneNumber)
                        CaptchaManager.SingletonHolder.instance.showCaptchaDialog(loginActivity, fullPhoneNumber,
                            androidx.camera.core.CaptchaResendOtpListener(viewModel, phoneNumber),
                            CaptchaStatusCallback(viewModel), LoginCaptchaCallback(viewModel))
                    }
                }
            }

            1 -> {
                val captchaDialog = target as CaptchaDialog
                val isShowing = value as Boolean
                // Only a false value acts; true leaves the dialog as it is.
                if (!isShowing) {
                    captchaDialog.dismiss()
                }
            }

            else -> {
                // The cast is unchecked, so the function must accept whatever value the observed
                // LiveData emits.
                val function = target as Function1<Any?, Unit>
                function.invoke(value)
            }
        }
    }
}

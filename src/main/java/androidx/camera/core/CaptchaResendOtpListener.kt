package androidx.camera.core

import com.renreren.login.core.captcha.CaptchaManager
import com.renreren.login.ui.activity.LoginViewModel

/**
 * The login screen's captcha listener: once the captcha dialog is done, the OTP is sent again for
 * the number that asked for the captcha.
 */
class CaptchaResendOtpListener(@JvmField val viewModel: LoginViewModel, @JvmField val phone: String) : CaptchaManager.DismissListener {
    override fun onDismiss() {
        viewModel.sendOtp(phone)
    }
}

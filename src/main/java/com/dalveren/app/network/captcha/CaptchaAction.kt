package com.dalveren.app.network.captcha

import com.dalveren.app.react.modules.app.securitycaptcha.CaptchaResult

/**
 * A retry carries the captcha result; Close carries no data.
 */
sealed class CaptchaAction {
    data class RETRY (val captchaResultData: CaptchaResult): CaptchaAction()
    object Close: CaptchaAction()
}

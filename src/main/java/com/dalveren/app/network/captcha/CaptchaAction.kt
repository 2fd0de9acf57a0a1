package com.dalveren.app.network.captcha

import com.dalveren.app.react.modules.app.securitycaptcha.CaptchaResult

/**
 * A retry carries the captcha result (none when retried after the error page); Close carries no data.
 */
sealed class CaptchaAction {
    data class Retry(val captchaResultData: CaptchaResult? = null): CaptchaAction()
    object Close: CaptchaAction()
}

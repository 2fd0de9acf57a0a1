package com.renreren.login.v2.ui.activity

import com.renreren.login.v2.core.captcha.CaptchaManager

/**
 * Error callback of the phone login's captcha. The captcha runnables read [viewModel] for the
 * number a failed captcha request is reported under.
 */
class CaptchaListener(@JvmField val viewModel: LoginViewModel) :
    CaptchaManager.CaptchaErrorCallback, CaptchaManager.CaptchaCallback

package com.renreren.login.v2.ui.activity

import com.renreren.login.v2.core.captcha.CaptchaManager

/**
 * Captcha callback of the phone login. The captcha runnables read [viewModel] for the number a
 * failed captcha request is reported under.
 */
class CaptchaErrorListener(@JvmField val viewModel: LoginViewModel) : CaptchaManager.CaptchaCallback

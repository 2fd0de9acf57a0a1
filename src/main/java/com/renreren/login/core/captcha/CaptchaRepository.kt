package com.renreren.login.core.captcha

/**
 * Captcha data source held by CaptchaManager. The captcha requests themselves go through
 * CaptchaManager.requestCaptcha, so nothing reads from it yet.
 */
class CaptchaRepository

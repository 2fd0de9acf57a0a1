/*
 * Declares CaptchaHelper, a final class with no fields or methods.
 */
package com.renreren.login.core.captcha;

public final class CaptchaHelper {}

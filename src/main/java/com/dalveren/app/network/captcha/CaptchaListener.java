/*
 * Declares an empty interface with no methods.
 */
package com.dalveren.app.network.captcha;

public interface CaptchaListener {
}

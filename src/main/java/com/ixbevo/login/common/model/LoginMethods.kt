/*
 * Translates numeric login-method codes into AppLoginMethod values, and maps those values to
 * bottom sheets and tracking names.
 */
package com.ixbevo.login.common.model

import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.net.AppLoginMethod.APP_LOGIN_METHOD_BIO
import com.ixbevo.login.common.net.AppLoginMethod.APP_LOGIN_METHOD_OTP
import com.ixbevo.login.common.net.AppLoginMethod.APP_LOGIN_METHOD_PIN
import com.ixbevo.login.common.net.AppLoginMethod.APP_LOGIN_METHOD_SHOPEE_OAUTH
import com.ixbevo.login.common.net.AppLoginMethod.APP_LOGIN_METHOD_UNKNOWN
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.login.common.ui.bottom.LoginMethod

/**
 * A null or unmatched code yields APP_LOGIN_METHOD_UNKNOWN instead of failing.
 */
fun fromMethodCode(value: Int?): AppLoginMethod {
    return AppLoginMethod.values().firstOrNull { it.method == value } ?: APP_LOGIN_METHOD_UNKNOWN
}

/**
 * Builds sheets without business data; BIO reads displayMode from the current merged login state,
 * so an absent state gives Fingerprint, and unknown methods give null.
 */
fun AppLoginMethod.toSheet(): LoginMethod? = when (this) {
    APP_LOGIN_METHOD_BIO -> {
        val ret = LoginRemote.mergedLoginState.value
        if (ret?.data?.displayMode == 2) LoginMethod.Face2(null) else LoginMethod.Fingerprint(null)
    }
    APP_LOGIN_METHOD_PIN -> LoginMethod.Pin(null)
    APP_LOGIN_METHOD_OTP -> LoginMethod.Otp(null)
    APP_LOGIN_METHOD_SHOPEE_OAUTH -> LoginMethod.Shopee(null)
    else -> null
}

/**
 * OAuth, unknown and null all map to an empty string.
 */
fun toTrackingName(type: AppLoginMethod?): String = when (type) {
    APP_LOGIN_METHOD_BIO -> "bio_login"
    APP_LOGIN_METHOD_PIN -> "pin_login"
    APP_LOGIN_METHOD_OTP -> "sms_login"
    else -> ""
}

/*
 * Closed set of login methods the sheet can offer, each carrying an optional business-data string.
 * getLabel turns a method into display text through a string resource, while getName returns a
 * fixed English name. Both use an exhaustive when expression, so a new subtype will not compile
 * until both are extended.
 */
package com.ixbevo.login.common.ui.bottom

import com.google.android.play.core.splitinstall.o0

sealed class LoginMethod(
    open val businessData: String?
) {
    /**
     * Each subtype maps to its own string resource id, which is passed to o0.t to produce the
     * text.
     */
    fun getLabel(): String =
        when (this) {
            is Face2 -> o0.t(com.beeasy.toppay.R.string.spp_app_login_methods_biometric)
            is Fingerprint -> o0.t(com.beeasy.toppay.R.string.spp_app_login_methods_fingerprint)
            is Pin -> o0.t(com.beeasy.toppay.R.string.spp_app_login_methods_pin)
            is Otp -> o0.t(com.beeasy.toppay.R.string.spp_app_login_methods_otp)
            is Shopee -> o0.t(com.beeasy.toppay.R.string.spp_app_login_methods_shopee)
        }

    /**
     * These names are fixed strings and do not follow the class names: Face2 gives Biometric, Otp
     * gives Phone and Shopee gives Marketplace.
     */
    fun getName(): String =
        when (this) {
            is Face2 -> "Biometric"
            is Fingerprint -> "Fingerprint"

            is Pin -> "Wallet PIN"
            is Otp -> "Phone"
            is Shopee -> "Marketplace"
        }

    data class Fingerprint(
        override val businessData: String?
    ) : LoginMethod(businessData)

    data class Face2(
        override val businessData: String?,
    ) : LoginMethod(businessData)

    /**
     * Otp, Pin and Shopee default businessData to null and can be built with no arguments, while
     * Fingerprint and Face2 require it to be passed, even if null.
     */
    data class Otp(
        override val businessData: String? = null
    ) : LoginMethod(businessData)

    data class Pin(override val businessData: String? = null) : LoginMethod(businessData)
    data class Shopee(override val businessData: String? = null) : LoginMethod(businessData)
}

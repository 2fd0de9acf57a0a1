/*
 * Carries a login token and a captcha signature as a JSON body; the signature may be null, and
 * equality, hash and text form all accept that.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

internal class CaptchaSignatureRequest(
        @SerializedName("user_login_token")
        private val userLoginToken: String,
        @SerializedName("captcha_signature")
        private val captchaSignature: String?) {
    override fun toString(): String {
        return "Request(userLoginToken=$userLoginToken, captchaSignature=$captchaSignature)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptchaSignatureRequest) return false

        if (userLoginToken != other.userLoginToken) return false
        if (captchaSignature != other.captchaSignature) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userLoginToken.hashCode()
        // A null signature adds 0, so a request with token hash t and no signature hashes to 31 *
        // t.
        result = 31 * result + (captchaSignature?.hashCode() ?: 0)
        return result
    }
}

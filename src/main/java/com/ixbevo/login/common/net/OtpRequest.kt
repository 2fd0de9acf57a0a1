/*
 * Posts an OTP together with a login token as a JSON body; Gson reads the two private constructor
 * values directly.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

internal class OtpRequest(
        @SerializedName("user_login_token")
        private val userLoginToken: String,
        @SerializedName("otp")
        private val otp: String
) {
    override fun toString(): String {
        return "Request(userLoginToken=$userLoginToken, otp=$otp)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtpRequest) return false

        if (userLoginToken != other.userLoginToken) return false
        if (otp != other.otp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userLoginToken.hashCode()
        // The token is hashed first and then the OTP, and only the first value is multiplied by
        // 31, so swapping the two strings generally changes the hash.
        result = 31 * result + otp.hashCode()
        return result
    }
}

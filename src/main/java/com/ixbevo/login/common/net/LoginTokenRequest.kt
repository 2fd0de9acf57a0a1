/*
 * Sends a login token with an integer login method as JSON; it has the same two fields as
 * LoginAuth minus the auth token, with hand-written equality instead of a data class.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

internal class LoginTokenRequest(
        @SerializedName("user_login_token")
        private val userLoginToken: String,
        @SerializedName("app_login_method")
        private val appLoginMethod: Int
) {
    override fun toString(): String {
        return "Request(userLoginToken=$userLoginToken, appLoginMethod=$appLoginMethod)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginTokenRequest) return false

        if (userLoginToken != other.userLoginToken) return false
        if (appLoginMethod != other.appLoginMethod) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userLoginToken.hashCode()
        // A token hash t and method 2 give 31 * t + 2, and the sum wraps on Int overflow.
        result = 31 * result + appLoginMethod
        return result
    }
}

/*
 * Wraps one LoginAuth under the login_auth key, so Gson writes it as a nested object; equality and
 * hashing use the data class's generated versions.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

internal class LoginAuthRequest(
        @SerializedName("login_auth")
        private val loginAuth: LoginAuth
) {
    override fun toString(): String {
        return "Request(loginAuth=$loginAuth)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginAuthRequest) return false

        if (loginAuth != other.loginAuth) return false

        return true
    }

    override fun hashCode(): Int {
        return loginAuth.hashCode()
    }
}

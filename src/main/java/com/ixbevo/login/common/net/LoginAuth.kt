/*
 * Groups a login token, an integer login method and an auth token; as a data class it derives
 * equals, hashCode and toString from all three.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

data class LoginAuth(
        @SerializedName("user_login_token")
        private val userLoginToken: String,
        @SerializedName("app_login_method")
        private val appLoginMethod: Int,
        @SerializedName("auth_token")
        private val authToken: String
)

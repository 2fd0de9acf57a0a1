/*
 * Phone, username and avatar for display; all default to empty, which gives the no-argument
 * constructor LoginResponse2 falls back on.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

data class UserInfoForDisplay(
    @SerializedName("phone") val phone: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("avatar") val avatar: String = "",
)

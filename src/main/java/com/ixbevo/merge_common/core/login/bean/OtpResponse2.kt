/*
 * Parses an OTP step response: a token, optional display user info, and a next-step code that
 * defaults to zero.
 */
package com.ixbevo.merge_common.core.login.bean

import com.google.gson.annotations.SerializedName

data class OtpResponse2(
    @field:SerializedName("otp_token")
    var otpToken: String,
    @field:SerializedName("display_user_info")
    var displayUserInfo: DisplayUserInfo? = null,
    @field:SerializedName("next_step")
    var nextStep: Int = 0
)

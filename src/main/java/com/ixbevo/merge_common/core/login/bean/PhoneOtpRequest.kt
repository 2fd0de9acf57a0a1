/*
 * Request body pairing a phone number with an OTP; its private fields still serialize through
 * Gson.
 */
package com.ixbevo.merge_common.core.login.bean

import com.google.gson.annotations.SerializedName

data class PhoneOtpRequest(
    @field:SerializedName("phone")
    private val phone: String,
    @field:SerializedName("otp")
    private val otp: String
)

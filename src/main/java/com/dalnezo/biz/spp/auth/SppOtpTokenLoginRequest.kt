/*
 * Same body as the OTP login request, except it sends an otp_token in place of the otp code, with
 * the same other fields.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName

class SppOtpTokenLoginRequest(
    @SerializedName("otp_token")
    private val otpToken: String,
    @SerializedName("phone")
    private val phone: String,
    @SerializedName("entry_link")
    private val entryLink: String?,
    @SerializedName("term_operations")
    private val termOperations: ArrayList<TermOperation>?,
    @SerializedName("app_first_login")
    private val appFirstLogin: Boolean,
)

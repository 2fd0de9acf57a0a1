/*
 * Gson body for an OTP login: the code and phone, an optional entry link and term operations, and
 * a first-login flag.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName

class SppOtpLoginRequest(
    @SerializedName("otp")
    private val otp: String,
    @SerializedName("phone")
    private val phone: String,
    @SerializedName("entry_link")
    private val entryLink: String?,
    @SerializedName("term_operations")
    private val termOperations: ArrayList<TermOperation>?,
    @SerializedName("app_first_login")
    private val appFirstLogin: Boolean,
)

/*
 * Request body that sends an auth code and phone number along with term operations, a first-login
 * flag and an optional entry link.
 */
package com.ixbevo.merge_common.core.login.bean

import com.google.gson.annotations.SerializedName
import com.dalnezo.biz.spp.auth.TermOperation

data class RequestWithAuthCodeAndPhone(
    @field:SerializedName("shopee_auth_code")
    private val shopeeAuthCode: String,
    @field:SerializedName("phone")
    private val phone: String,
    @field:SerializedName("term_operations")
    private val terms: List<TermOperation>?,
    @field:SerializedName("app_first_login")
    private val appFirstLogin: Boolean,
    @field:SerializedName("entry_link")
    private val entryLink: String?
)

/*
 * Gson request body for logging in with an OAuth authorization code, carrying the same auth
 * payload, term operations, first-login flag and entry link as LoginRequest, without a
 * phone-reclaim flag.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName
import com.dalnezo.biz.spp.auth.TermOperation

data class ShopeeAuthRequest(
    @SerializedName("shopee_auth_code") private val shopeeAuthCode: String,
    @SerializedName("login_auth") private val loginAuth: LoginAuth,
    @SerializedName("term_operations") private val terms: List<TermOperation>?,
    @SerializedName("app_first_login") private val appFirstLogin: Boolean,
    @SerializedName("entry_link") private val entryLink: String?,
) {
    override fun toString(): String =
        "Request(shopeeAuthCode=$shopeeAuthCode, loginAuth=$loginAuth, terms=$terms, appFirstLogin=$appFirstLogin, entryLink=$entryLink)"
}

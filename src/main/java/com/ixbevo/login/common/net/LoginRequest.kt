/*
 * Gson request body for submitting a login, with the auth payload, a first-login flag, optional
 * term operations and entry link, and a phone-reclaim flag.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName
import com.dalnezo.biz.spp.auth.TermOperation

data class LoginRequest(
    @SerializedName("login_auth") private val loginAuth: LoginAuth,
    @SerializedName("app_first_login") private val appFirstLogin: Boolean,
    @SerializedName("term_operations") private val terms: ArrayList<TermOperation>?,
    @SerializedName("entry_link") private val entryLink: String?,
    @SerializedName("need_reclaim_phone") private val needReclaimPhone: Boolean,
) {
    /**
     * Prints every field, with nested objects shown through their own toString.
     */
    override fun toString(): String =
        "Request(loginAuth=$loginAuth, appFirstLogin=$appFirstLogin, terms=$terms, entryLink=$entryLink, needReclaimPhone=$needReclaimPhone)"
}

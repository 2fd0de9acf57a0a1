/*
 * Assembles the JSON body for a login flow step from a nested LoginAuth, an UpRequest under
 * flow_2fa_up, an optional list of TermOperation items, a first-login flag and an optional entry
 * link. Equality and hashing cover all five fields, and a null list or link counts as 0 in the
 * hash.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName
import com.dalnezo.biz.spp.auth.TermOperation
import com.ixbevo.merge_common.core.login.bean.UpRequest

internal class LoginFlowRequest(
        @SerializedName("login_auth")
        private val loginAuth: LoginAuth,
        @SerializedName("flow_2fa_up")
        private val flow2faUp: UpRequest,
        @SerializedName("term_operations")
        private val terms: MutableList<TermOperation>?,
        @SerializedName("app_first_login")
        private val appFirstLogin: Boolean, // 是否首次登录
        @SerializedName("entry_link")
        private val entryLink: String?
) {
    override fun toString(): String {
        return "Request(loginAuth=$loginAuth, flow2faUp=$flow2faUp, terms=$terms, appFirstLogin=$appFirstLogin, entryLink=$entryLink)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginFlowRequest) return false

        if (loginAuth != other.loginAuth) return false
        if (flow2faUp != other.flow2faUp) return false
        if (terms != other.terms) return false
        if (appFirstLogin != other.appFirstLogin) return false
        if (entryLink != other.entryLink) return false

        return true
    }

    override fun hashCode(): Int {
        var result = loginAuth.hashCode()
        result = 31 * result + flow2faUp.hashCode()
        result = 31 * result + (terms?.hashCode() ?: 0)
        // The flag maps to 1 or 0, so when the other fields match, true and false differ by 31 in
        // the final hash.
        result = 31 * result + (if (appFirstLogin) 1 else 0)
        result = 31 * result + (entryLink?.hashCode() ?: 0)
        return result
    }
}

/*
 * Gson request body for a login check: the check type as an integer plus optional processed and
 * raw check data, reachable only through serialization.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

data class LoginCheckRequest(
    @SerializedName("login_check_type") private val loginCheckType: Int,
    @SerializedName("login_check_data") private val loginCheckData: String?,
    @SerializedName("raw_login_check_data") private val rawLoginCheckData: String?,
) {
    override fun toString(): String =
        "Request(loginCheckType=$loginCheckType, loginCheckData=$loginCheckData, rawLoginCheckData=$rawLoginCheckData)"
}

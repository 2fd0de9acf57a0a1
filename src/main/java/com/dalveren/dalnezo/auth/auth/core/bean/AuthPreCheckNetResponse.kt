/*
 * Parsed precheck result: the auth methods the server makes available, a recommended biometric
 * verify type and whether to show a forgot-PIN entry. Each field is null when absent from the
 * response.
 */
package com.dalveren.dalnezo.auth.auth.core.bean

import com.google.gson.annotations.SerializedName

internal data class AuthPreCheckNetResponse(
    @SerializedName("available_auth_methods")
    var authMethods: List<Int>? = null,

    @SerializedName("recommend_bio_verify_type")
    var recommendBioVerifyType: Int? = null,

    @SerializedName("show_forget_pin_entry")
    var showForgetPinEntry: Boolean? = null
)

/*
 * Gson request body with three fields; because every parameter has a default, any omitted one is
 * serialized as its default.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName

data class SppAuthRequest(
    @SerializedName("shopee_token")
    private val shopeeToken: String = "",
    @SerializedName("app_login_method")
    private val appLoginMethod: Int = 0,
    @SerializedName("shopee_verification_method")
    private val shopeeVerificationMethod: Int = 0,
)

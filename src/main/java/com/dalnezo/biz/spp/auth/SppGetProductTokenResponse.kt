/*
 * Reply of SppAuthCore.fetchProductToken: the product's s_token and an optional sp_uid.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName

data class SppGetProductTokenResponse(
    @SerializedName("s_token")
    val sToken: String = "",
    @SerializedName("sp_uid")
    val spUid: String? = null
)

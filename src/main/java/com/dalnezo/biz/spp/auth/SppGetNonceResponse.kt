/*
 * Gson reply holding one nonce string under the nonce key.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName

data class SppGetNonceResponse(
    @SerializedName("nonce")
    val nonce: String = ""
)

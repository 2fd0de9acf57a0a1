/*
 * Gson-mapped reply with a new refresh token, the uid hash and a product cookie that may be null.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName
import com.ixbevo.network.gateway.token.CookieInfo

data class SppRefreshProductTokenResponse(
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("uid_hash")
    val uidHash: String,
    @SerializedName("product_token_info")
    val productTokenInfo: CookieInfo?
)

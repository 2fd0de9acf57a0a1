/*
 * Gson body that pairs a refresh token with a product id and an optional source.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName

data class SppRefreshProductTokenRequest(
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("source")
    val source: String?
)

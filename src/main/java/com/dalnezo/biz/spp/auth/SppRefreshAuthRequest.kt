/*
 * Gson body for the token refresh POST, holding the refresh token and an optional source.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName

data class SppRefreshAuthRequest(
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("source")
    val source: String?
)

package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName
import com.ixbevo.network.gateway.token.CookieInfo

/**
 * Shopee Pay 刷新token后返回值
 */
data class SppRefreshAuthResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("access_token_expire_at")
    val accessTokenExpiresAt: Long,
    @SerializedName("uid")
    val uid: Long?,
    @SerializedName("uid_hash")
    val uidHash: String,
    @SerializedName("dfs_token")
    val dfsToken: CookieInfo?,
    @SerializedName("product_token_list")
    val productTokenList: List<CookieInfo>?
)

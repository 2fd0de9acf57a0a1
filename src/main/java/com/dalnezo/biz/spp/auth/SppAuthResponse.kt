/*
 * Gson-mapped login reply holding the access and refresh tokens, the uid and the cookie infos.
 */
package com.dalnezo.biz.spp.auth

import com.google.gson.annotations.SerializedName
import com.ixbevo.network.gateway.token.CookieInfo

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor, and keys missing from the
 * JSON keep these defaults.
 */
data class SppAuthResponse(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("access_token_expire_at")
    val accessTokenExpireAt: Long = 0L,
    @SerializedName("refresh_token")
    val refreshToken: String = "",
    @SerializedName("uid")
    val uid: Long? = null,
    @SerializedName("uid_hash")
    val uidHash: String = "",
    @SerializedName("is_new_user")
    val isNewUser: Boolean = false,
    @SerializedName("dfs_token")
    val dfsToken: CookieInfo? = null,
    @SerializedName("product_token_list")
    val productTokenList: List<CookieInfo>? = null
)

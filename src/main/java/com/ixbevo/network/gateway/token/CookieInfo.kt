package com.ixbevo.network.gateway.token

import com.google.gson.annotations.SerializedName

/**
 * Cookie 信息
 */
data class CookieInfo(
    @SerializedName("cookie_key")
    val cookieKey: String = "",
    @SerializedName("domains")
    val domains: List<String>? = null,
    @SerializedName("token")
    val token: String = "",
    @SerializedName("token_expire_at")
    val tokenExpireAt: Long = 0L,
    @SerializedName("cookie_key_expire_at")
    val cookieKeyExpireAt: Long = 0L,
)

package com.dalveren.addon.cookies.proto

import com.google.gson.annotations.SerializedName

/**
 * A cookie that the React Native side asks to set. Gson fills it from the request JSON, so any
 * omitted attribute stays null.
 */
data class Cookie2(
    @SerializedName("name") val name: String,
    @SerializedName("value") val value: String?,
    @SerializedName("domain") val domain: String?,
    @SerializedName("path") val path: String?,
    @SerializedName("expires") val expires: String?,
    @SerializedName("secure") val secure: Boolean?,
    @SerializedName("httpOnly") val httpOnly: Boolean?
) {
    /**
     * The Set-Cookie header value: name=value, then each attribute that is set.
     */
    fun toCookieString(): String = buildString {
        append(name).append('=').append(value ?: "")
        domain?.let { append("; Domain=").append(it) }
        path?.let { append("; Path=").append(it) }
        expires?.let { append("; Expires=").append(it) }
        if (secure == true) append("; Secure")
        if (httpOnly == true) append("; HttpOnly")
    }
}

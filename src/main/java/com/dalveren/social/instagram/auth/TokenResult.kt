/*
 * Outcome of a token request: an access token with type and expiry, or a failure code and message.
 */
package com.dalveren.social.instagram.auth

sealed class TokenResult {
    data class Success(
        val accessToken: String,
        val tokenType: String,
        val expiryTimeMillis: Long
    ) : TokenResult()

    data class Failed(val code: Int, val msg: String) : TokenResult()
}

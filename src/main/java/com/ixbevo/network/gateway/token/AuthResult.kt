/*
 * Holds the outcome of an authentication call; success needs both code 0 and a non-null tokenInfo,
 * so code 0 without a token is not success.
 */
package com.ixbevo.network.gateway.token

/**
 * 认证结果
 */
data class AuthResult(
    val code: Int = -1,
    val msg: String = "",
    val tokenInfo: TokenInfo? = null,
    val errorData: String = "",
    val cookieResult: AuthCookieResult? = null
) {
    val isSuccess: Boolean
        get() = code == 0 && tokenInfo != null

    /**
     * Only these two exact codes count as retryable; any other failing code does not.
     */
    val isRetryableError: Boolean
        get() = code == 100034 || code == 100078

    // errorData is left out of the string form
    override fun toString(): String =
        "AuthResult(code=$code, msg='$msg', tokenInfo=$tokenInfo, cookieResult=$cookieResult)"
}

/*
 * Holds an auth result's cookies: one dfsToken cookie and a list of product cookies, either of
 * which may be null.
 */
package com.ixbevo.network.gateway.token

data class AuthCookieResult(
    val dfsToken: CookieInfo?,
    val productTokenList: List<CookieInfo>?
)

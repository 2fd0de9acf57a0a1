package com.dalveren.addon.cookies.impl.interceptor

/**
 * One step of the chain a cookie set from JS goes through before it is stored: it returns the
 * request unchanged or a rewritten one.
 */
interface CookieInterceptor {
    fun intercept(request: CookieRequest): CookieRequest
}

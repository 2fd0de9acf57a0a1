/*
 * Runs the interceptors in list order, feeding each one the previous one's result; with an empty
 * list the request comes back unchanged.
 */
package com.dalveren.addon.cookies.impl.interceptor

class CookieInterceptorChain(val rnSetCookieInterceptors: List<CookieInterceptor>) : CookieInterceptor {

    override fun intercept(request: CookieRequest): CookieRequest {
        return rnSetCookieInterceptors.toList().fold(request) { current, interceptor ->
            interceptor.intercept(current)
        }
    }

}

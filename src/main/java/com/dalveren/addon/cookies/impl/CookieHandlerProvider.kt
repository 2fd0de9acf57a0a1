/*
 * Base for cookie handlers that keep an interceptor chain and a ForwardingCookieHandler built from
 * the React context, for subclasses to use.
 */
package com.dalveren.addon.cookies.impl

import app.CookieHandlerBase
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.network.ForwardingCookieHandler
import com.dalveren.addon.cookies.impl.interceptor.CookieInterceptorChain

abstract class CookieHandlerProvider(
    context: ReactContext,
    val cookieInterceptorFactory: CookieInterceptorChain
) : CookieHandlerBase() {

    val cookieHandler: ForwardingCookieHandler = ForwardingCookieHandler(context)
}

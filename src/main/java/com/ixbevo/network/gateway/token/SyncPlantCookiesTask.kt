/*
 * Plants a cookie result through CookiePlanter.plantCookies on the calling thread and passes the
 * boolean outcome to an optional callback.
 */
package com.ixbevo.network.gateway.token

import kotlin.jvm.functions.Function1

class SyncPlantCookiesTask(
    private val cookieResult: AuthCookieResult?,
    private val callback: Function1<Boolean, Unit>?
) : () -> Unit {
    override fun invoke() {
        val plantResult = CookiePlanter.plantCookies(cookieResult, true)
        // With a null callback, as updateCookieResult passes, the outcome is dropped.
        callback?.invoke(plantResult)
    }
}

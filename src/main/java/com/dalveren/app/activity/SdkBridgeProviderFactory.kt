package com.dalveren.app.activity

import javax.inject.Provider

/**
 * The web SDK bridge's options provider under the name WebViewComponent gives it: the same
 * WebBridgeProvider that HomeComponent creates, with the activity module and the addon providers
 * in WebBridgeProvider.create's order.
 */
object SdkBridgeProviderFactory {
    @JvmStatic
    fun create(host: ActivityModule, vararg providers: Provider<*>): WebBridgeProvider {
        var next = 0
        @Suppress("UNCHECKED_CAST")
        fun <T> p(): Provider<T> = providers[next++] as Provider<T>
        return WebBridgeProvider.create(
            host, p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(),
            p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(), p(),
            p(), p(), p(), p(), p(), p(), p(), p(), p()
        )
    }
}

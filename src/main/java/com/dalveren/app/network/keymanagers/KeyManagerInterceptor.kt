package com.dalveren.app.network.keymanagers

import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the hosts that plugins registered a trust manager for (NetworkKeyManager) on TLS: the
 * client-certificate and per-host trust checks run only in a TLS handshake, so a request to such a
 * host over a connection without one is refused. Other hosts pass unchanged.
 */
class KeyManagerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val manager = NetworkKeyManager.Holder.INSTANCE
        val connection = chain.connection()
        if (manager.isEnabled && connection != null && connection.handshake() == null &&
            manager.trustManager.containsHost(request.url.host)) {
            throw SSLPeerUnverifiedException("No TLS handshake for " + request.url.host)
        }
        return chain.proceed(request)
    }
}

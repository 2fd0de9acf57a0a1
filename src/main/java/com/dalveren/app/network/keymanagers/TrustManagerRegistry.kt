package com.dalveren.app.network.keymanagers

import javax.net.ssl.X509TrustManager

/**
 * A trust manager that routes each certificate check to the trust manager registered for the
 * server's host (ExactHostTrustManager by exact name, WildcardHostTrustManager by wildcard SAN);
 * the network client installs it as its TLS trust manager.
 */
interface TrustManagerRegistry : X509TrustManager {
    fun containsHost(host: String?): Boolean

    fun trustManagerCount(): Int

    fun getTrustManager(host: String?): X509TrustManager?

    /** Registers the trust manager for the host, replacing an earlier one. */
    fun addTrustManager(host: String, trustManager: X509TrustManager)
}

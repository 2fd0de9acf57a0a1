package com.dalveren.app.network.keymanagers

import java.net.Socket
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLEngine
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager
import javax.net.ssl.X509TrustManager

/**
 * Routes certificate checks to a trust manager registered for an exact host name. Hosts with no
 * entry fall back to the platform default trust manager.
 */
class ExactHostTrustManager : X509ExtendedTrustManager(), TrustManagerRegistry {

    // 用于将每个主机名与其对应的TrustManager映射
    private val hostTrustManagers = ConcurrentHashMap<String, X509ExtendedTrustManager>()

    // 默认的TrustManager
    private val defaultTrustManager: X509ExtendedTrustManager? = try {
        // Uses the key manager default algorithm name for the trust manager factory. Init with a
        // null KeyStore loads the platform's default trust anchors.
        val tmf = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        tmf.init(null as KeyStore?)
        (tmf.trustManagers?.first() as X509TrustManager) as? X509ExtendedTrustManager
    } catch (e: Exception) {
        // Any failure above leaves defaultTrustManager null, and then no fallback is taken.
        null
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // Extract host from certificate
        val host = findMatchingHost(chain)

        // The fallback returns early only when a default manager exists. Otherwise the per-host
        // lookup below still runs.
        if (host == null) {
            // If no specific host match found, try the default TrustManager
            defaultTrustManager?.let {
                it.checkClientTrusted(chain, authType)
                return
            }
        }

        // A rejection from the registered manager is rethrown with a generic message, and the
        // original exception is not attached as its cause.
        try {
            // Get TrustManagers for this host
            hostTrustManagers[host]?.checkClientTrusted(chain, authType)

        } catch (e: CertificateException) {
            // None of the specific TrustManagers trusted the certificate
            throw CertificateException("None of the TrustManagers trust this certificate chain")
        }
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // Extract host from certificate
        val host = findMatchingHost(chain)
        if (host == null) {
            // If no specific host match found, try the default TrustManager
            defaultTrustManager?.let {
                it.checkServerTrusted(chain, authType)
                return
            }
        }

        // The elvis applies only when no manager is registered for host. A rejection from a
        // registered manager propagates unchanged.
        hostTrustManagers[host]?.checkServerTrusted(chain, authType)
            ?: throw CertificateException("Trust manager required for this domain")
    }

    override fun containsHost(host: String?): Boolean {
        return hostTrustManagers.containsKey(host)
    }

    override fun trustManagerCount(): Int {
        return hostTrustManagers.size
    }

    override fun getTrustManager(host: String?): X509TrustManager? {
        return hostTrustManagers[host]
    }

    /**
     * The map holds only X509ExtendedTrustManager, so any other X509TrustManager is dropped
     * without notice. Adding the same host again replaces the earlier entry.
     */
    override fun addTrustManager(host: String, trustManager: X509TrustManager) {
        // Only support X509ExtendedTrustManager for this implementation
        if (trustManager is X509ExtendedTrustManager) {
            hostTrustManagers[host] = trustManager
        }
    }

    /**
     * Returns the first subject alternative name in chain order that is a registered host. Each
     * SAN entry is a list whose index 1 holds the value. A parse error yields null, which routes
     * the check to the default manager.
     */
    private fun findMatchingHost(chain: Array<out X509Certificate>?): String? {
        if (chain == null) return null

        try {
            // Try to extract host from certificate
            for (cert in chain) {
                cert.subjectAlternativeNames?.forEach { altName ->
                    if (hostTrustManagers.keys.contains(altName[1])) {
                        return altName[1] as? String
                    }
                }
            }
        } catch (e: Exception) {
            // Ignore if we can't extract from certificate
        }

        return null
    }

    /**
     * Issuers come only from registered managers, not from the default one. An empty map gives an
     * empty array.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // Combine all accepted issuers from all TrustManagers
        val allIssuers = mutableListOf<X509Certificate>()
        hostTrustManagers.values.forEach { tm ->
            tm.acceptedIssuers?.let { allIssuers.addAll(it) }
        }
        return allIssuers.toTypedArray()
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: java.net.Socket?) {
        // For socket-based validation, use the hostname from the socket
        val host = socket?.inetAddress?.hostName

        if (!containsHost(host)) {
            // If no specific host match found, try the default TrustManager
            defaultTrustManager?.let {
                it.checkClientTrusted(chain, authType, socket)
                return
            }
        }

        try {
            // Use the TrustManager registered for this host
            hostTrustManagers[host]?.checkClientTrusted(chain, authType, socket)
                ?: throw CertificateException("Trust manager required for this domain")

        } catch (e: CertificateException) {
            // None of the specific TrustManagers trusted the certificate
            throw CertificateException("None of the TrustManagers trust this certificate chain")
        }
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: java.net.Socket?) {
        // For socket-based validation, use the hostname from the socket
        val host = socket?.inetAddress?.hostName

        if (!containsHost(host)) {
            // If no specific host match found, try the default TrustManager
            defaultTrustManager?.let {
                it.checkServerTrusted(chain, authType, socket)
                return
            }
        }

        hostTrustManagers[host]?.checkServerTrusted(chain, authType, socket)
            ?: throw CertificateException("Trust manager required for this domain")
    }

    override fun checkClientTrusted(
        chain: Array<out X509Certificate>?,
        authType: String?,
        engine: SSLEngine?
    ) {
// For engine-based validation, use the peer host from the SSLEngine
        val host = engine?.peerHost

        if (host == null || !containsHost(host)) {
            // If no specific host match found, try the default TrustManager
            defaultTrustManager?.let {
                it.checkClientTrusted(chain, authType, engine)
                return
            }
        }

        try {
            // Use the TrustManager registered for this host
            host?.let { hostTrustManagers[it] }?.checkClientTrusted(chain, authType, engine)
                ?: throw CertificateException("Trust manager required for this domain")

        } catch (e: CertificateException) {
            // None of the specific TrustManagers trusted the certificate
            throw CertificateException("None of the TrustManagers trust this certificate chain")
        }
    }


    override fun checkServerTrusted(
        chain: Array<out X509Certificate>?,
        authType: String?,
        engine: SSLEngine?
    ) {
        // For engine-based validation, use the peer host from the SSLEngine
        val host = engine?.peerHost

        if (host == null || !containsHost(host)) {
            // If no specific host match found, try the default TrustManager
            defaultTrustManager?.let {
                it.checkServerTrusted(chain, authType, engine)
                return
            }
        }

        host?.let { hostTrustManagers[it] }?.checkServerTrusted(chain, authType, engine)
            ?: throw CertificateException("Trust manager required for this domain")
    }

}

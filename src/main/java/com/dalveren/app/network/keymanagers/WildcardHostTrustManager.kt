/*
 * Validates certificate chains with a trust manager registered for each host. The host is chosen
 * by matching the chain's subject alternative names against the registered host names, and
 * wildcard names are treated as one-label patterns. When no registered host matches, client and
 * server checks defer to the platform default trust manager. The host map is concurrent, so
 * addTrustManager may run alongside checks, but only hosts registered before a check can be
 * matched.
 */
package com.dalveren.app.network.keymanagers

import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

// 通配符匹配 - 支持通配符证书
/**
 * TrustManager that supports wildcard certificates
 *
 * For example, if the certificate names "*.example.com":
 * - Matches registered hosts: sub.example.com, api.example.com
 * - Does not match: example.com, a.sub.example.com
 */
class WildcardHostTrustManager : X509TrustManager, TrustManagerRegistry {

    private val hostTrustManagers = ConcurrentHashMap<String, X509TrustManager>()

    /**
     * Takes the first manager from a factory initialised with a null KeyStore, which uses the
     * default trust store; the value stays null if setup throws.
     */
    private val defaultTrustManager: X509TrustManager? = try {
        val tmf = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        tmf.init(null as KeyStore?)
        tmf.trustManagers?.first() as X509TrustManager
    } catch (e: Exception) {
        null
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // Extract potential host matches from certificate
        val host = findMatchingHost(chain)
        if (host == null) {
            // When a default manager exists, its verdict or exception ends the call here.
            defaultTrustManager?.let {
                it.checkClientTrusted(chain, authType)
                return
            }
        }

        // A registered manager's rejection is rethrown with a generic message, and the original
        // cause is dropped.
        try {
            hostTrustManagers[host]?.checkClientTrusted(chain, authType)
        } catch (e: CertificateException) {
            throw CertificateException("None of the TrustManagers trust this certificate chain")
        }
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // Extract potential host matches from certificate
        val host = findMatchingHost(chain)
        if (host == null) {
            defaultTrustManager?.let {
                it.checkServerTrusted(chain, authType)
                return
            }
        }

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

    override fun addTrustManager(host: String, trustManager: X509TrustManager) {
        // Replaces any earlier manager registered for the same host and accepts any
        // X509TrustManager.
        hostTrustManagers[host] = trustManager
    }

    private fun findMatchingHost(chain: Array<out X509Certificate>?): String? {
        if (chain == null) return null

        // Exceptions while reading names, such as parse errors, are swallowed and treated as no
        // match.
        try {
            for (cert in chain) {
                cert.subjectAlternativeNames?.forEach { altName ->
                    val name = altName[1]?.toString()
                    // Handle wildcard certificates
                    if (name != null && name.startsWith("*.")) {
                        // For *.example.com the two replacements give [^\.]+\.example\.com. The
                        // second replace also escapes the dot inside the bracket class, which
                        // still means any non-dot character.
                        val wildcardDomain = name
                            .replace("*", "[^.]+")  // Replace * with valid characters in domain
                            .replace(".", "\\.")    // Escape dots
                        // The pattern is anchored, so api.example.com matches but example.com and
                        // a.sub.example.com do not. If several hosts match, the first one in map
                        // iteration order wins.
                        val pattern = Pattern.compile("^$wildcardDomain$")

                        // Check if any registered host matches this wildcard
                        hostTrustManagers.keys.find { host -> pattern.matcher(host).matches() }
                            ?.let { return it }
                        // Wildcard names are never matched exactly
                        return@forEach
                    }

                    // Handle exact matches
                    if (hostTrustManagers.keys.contains(name)) {
                        return altName[1] as? String
                    }
                }
            }
        } catch (e: Exception) {
            // Ignore errors
        }

        return null
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // Combine all accepted issuers from all TrustManagers
        val allIssuers = mutableListOf<X509Certificate>()
        // Only registered managers contribute issuers, so with none registered the array is empty.
        hostTrustManagers.values.forEach { tm ->
            tm.acceptedIssuers?.let { allIssuers.addAll(it) }
        }
        return allIssuers.toTypedArray()
    }

}

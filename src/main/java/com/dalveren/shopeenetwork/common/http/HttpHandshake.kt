package com.dalveren.shopeenetwork.common.http

import java.security.cert.Certificate

/**
 * The TLS handshake of a connection: version, cipher suite, and the certificates of each side.
 */
data class HttpHandshake(
        val tlsVersion: TlsVersion2,
        val cipherSuite: HttpCipherSuite,
        val peerCertificates: List<Certificate>,
        val localCertificates: List<Certificate>
)

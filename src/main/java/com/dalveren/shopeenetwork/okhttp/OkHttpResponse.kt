/*
 * Converts an OkHttp Response into the library's HttpResponse2 by mapping the request, protocol,
 * handshake, body and headers before the superclass is built. The constructor fails with
 * IOException for an unknown protocol and with IllegalArgumentException for an unknown TLS
 * version.
 */
package com.dalveren.shopeenetwork.okhttp

import com.dalveren.shopeenetwork.common.Protocol2
import com.dalveren.shopeenetwork.common.http.HttpCipherSuite
import com.dalveren.shopeenetwork.common.http.HttpHandshake
import com.dalveren.shopeenetwork.common.http.HttpResponse2
import com.dalveren.shopeenetwork.common.http.TlsVersion2
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class OkHttpResponse @Throws(IOException::class) constructor(okHttpResponse: Response) :
    HttpResponse2(
        okHttpResponse.request.toHttpRequest(),
        okHttpResponse.protocol.protocolOf(),
        okHttpResponse.code,
        okHttpResponse.message,
        okHttpResponse.handshake.handshakeOf(),
        okHttpResponse.body.bodyOf(),
        okHttpResponse.headers.toHttpHeaders(),
        okHttpResponse.sentRequestAtMillis,
        okHttpResponse.receivedResponseAtMillis,
    ) {
    private companion object {
        private fun Protocol.protocolOf(): Protocol2 {
            // Matches the protocol's string identifier, so "h2" becomes Http2 and "http/1.1"
            // becomes Http11.
            return when (val name = this.toString()) {
                "http/1.0" -> Protocol2.Http10.INSTANCE
                "http/1.1" -> Protocol2.Http11.INSTANCE
                "h2_prior_knowledge" -> Protocol2.Http2PriorKnowledge.INSTANCE
                "h2" -> Protocol2.Http2.INSTANCE
                "spdy/3.1" -> Protocol2.Spdy31.INSTANCE
                "quic" -> Protocol2.Quic.INSTANCE
                "tcp" -> Protocol2.Tcp.INSTANCE
                else -> throw IOException("Unexpected protocol: $name")
            }
        }

        /**
         * A response without a TLS handshake, such as plain HTTP, maps to null rather than
         * failing.
         */
        private fun Handshake?.handshakeOf(): HttpHandshake? {
            if (this == null) return null

            // Matches the Java name of the TLS version, so "TLSv1.2" becomes TLS_1_2. Any other
            // name, such as "SSLv2", throws.
            val tlsVersion = when (val tlsVersionName = this.tlsVersion.javaName) {
                "SSLv3" -> TlsVersion2.SSL_3_0
                "TLSv1" -> TlsVersion2.TLS_1_0
                "TLSv1.1" -> TlsVersion2.TLS_1_1
                "TLSv1.2" -> TlsVersion2.TLS_1_2
                "TLSv1.3" -> TlsVersion2.TLS_1_3
                else -> throw IllegalArgumentException("Unexpected TLS version: $tlsVersionName")
            }
            // The cipher suite is carried only by its Java name string.
            val cipherSuite = HttpCipherSuite(this.cipherSuite.javaName)

            return HttpHandshake(tlsVersion, cipherSuite, this.peerCertificates, this.localCertificates)
        }

        /**
         * A missing body stays null, and a present one is wrapped in OkHttpResponseBody.
         */
        private fun ResponseBody?.bodyOf(): OkHttpResponseBody? {
            return this?.let { OkHttpResponseBody(this) }
        }
    }
}

/*
 * Rebuilds an OkHttp Response from an HttpResponse2 and merges the intercepted request back onto
 * the original OkHttp request. The request's headers, method, body and URL come from the
 * intercepted request. Status, protocol, handshake, body, headers and timestamps come from the
 * response. Both bodies are wrapped in adapters and are not copied.
 */
package com.dalveren.shopeenetwork.okhttp

import com.dalveren.shopeenetwork.common.http.HttpResponse2
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion

object ResponseConverter {
    /**
     * Converts [HttpResponse2] to [okhttp3.Response]
     */
    fun toOkHttpResponse(
        httpResponse: HttpResponse2,
        request: Request?
    ): Response {
        val responseBuilder = Response.Builder()
        val interceptedRequest = httpResponse.request

        // Starting from the original request keeps headers that the intercepted request lacks.
        // header() replaces a value of the same name, so if Accept appears twice in the
        // intercepted request, only the last value is kept.
        val realRequestBuilder = request?.newBuilder() ?: Request.Builder()

        // use interceptedRequest headers to override request headers
        interceptedRequest.headers.forEach { header ->
            realRequestBuilder.header(
                header.name,
                header.value
            )
        }

        // OkHttp's method() throws IllegalArgumentException for a body on GET or HEAD, or for a
        // missing body on POST or PUT, so the intercepted method and body must agree.
        val realRequest =
            realRequestBuilder
                .method(
                    interceptedRequest.method,
                    interceptedRequest.requestBody?.let {
                        OkHttpRequestBodyAdapter(
                            it
                        )
                    }
                )
                .url(interceptedRequest.url)
                .build()

        val httpHandshake = httpResponse.handshake

        val response =
            responseBuilder
                .request(realRequest)
                .protocol(Protocol.get(httpResponse.protocol.name))
                .code(httpResponse.code)
                .message(httpResponse.message)
                .handshake(
                    httpHandshake?.let {
                        // The TLS version and cipher suite are looked up by their Java names, and
                        // the certificate lists are passed through unchanged.
                        Handshake.get(
                            TlsVersion.forJavaName(httpHandshake.tlsVersion.javaName),
                            CipherSuite.forJavaName(httpHandshake.cipherSuite.javaName),
                            httpHandshake.peerCertificates,
                            httpHandshake.localCertificates
                        )
                    }
                )
                .body(httpResponse.body?.let { OkHttpResponseBodyAdapter(it) })
                .apply {
                    // addHeader throws on characters that OkHttp disallows, and such a header is
                    // dropped while the remaining headers are still added.
                    httpResponse.headers.forEach {
                        try {
                            addHeader(it.name, it.value)
                        } catch (e: Exception) {
                        }
                    }
                }
                .sentRequestAtMillis(httpResponse.sentRequestMillis)
                .receivedResponseAtMillis(httpResponse.receivedResponseMillis)
                .build()

        return response
    }
}

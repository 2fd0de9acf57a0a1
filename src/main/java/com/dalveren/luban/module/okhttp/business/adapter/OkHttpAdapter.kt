/*
 * Implements HttpAdapter for OkHttp by reading request and response parts straight from OkHttp's
 * own properties. Callers such as the interceptor therefore depend only on the adapter interface.
 * The object holds no state, so it needs no setup and can be shared.
 */
package com.dalveren.luban.module.okhttp.business.adapter

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

object OkHttpAdapter : HttpAdapter {
    override fun getRequestHeaders(from: Request): Headers {
        return from.headers
    }

    /**
     * Returns the value of the DNS-mode request header rather than the request's HTTP verb. The
     * result is null when the header is absent.
     */
    override fun getMethod(from: Request): String? {
        return from.header("SHOPEE_HTTP_DNS_MODE")
    }

    /**
     * Null for requests that carry no body.
     */
    override fun getRequestBody(from: Request): RequestBody? {
        return from.body
    }

    override fun getResponseBody(from: Response): ResponseBody? {
        return from.body
    }

    override fun getResponseHeaders(from: Response): Headers {
        return from.headers
    }

    override fun getUrl(from: Request): HttpUrl {
        return from.url
    }

    override fun getStatusCode(from: Response): Int {
        return from.code
    }

    /**
     * Top-level type only, e.g. "application" for application/json. getSubtype gives "json".
     */
    override fun getType(from: MediaType?): String? {
        return from?.type
    }

    /**
     * Null when from is null, the same as getType.
     */
    override fun getSubtype(from: MediaType?): String? {
        return from?.subtype
    }
}

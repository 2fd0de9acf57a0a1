package com.dalveren.shopeenetwork.common.http

import com.dalveren.shopeenetwork.common.BoolConfig
import com.dalveren.shopeenetwork.common.Protocol2

/**
 * Represents an HTTP response.
 */
open class HttpResponse2(
    /**
     * Gets the [HttpRequest2] corresponding to this [HttpResponse2].
     */
    val request: HttpRequest2,
    /**
     * Gets the [Protocol2] used for this [HttpResponse2].
     */
    val protocol: Protocol2,
    /**
     * Gets the HTTP status code.
     */
    val code: Int,
    /**
     * Gets the HTTP status message.
     */
    val message: String,
    /**
     * Gets the [HttpHandshake] of this HTTP response.
     */
    val handshake: HttpHandshake?,
    /**
     * Gets the [HttpResponseBody], which can be `null`.
     */
    val body: HttpResponseBody?,
    /**
     * Gets the response headers.
     */
    val headers: List<HttpHeader>,
    /**
     * Returns the time (in milliseconds) when the request for the HTTP
     * response has been sent.
     */
    val sentRequestMillis: Long,
    /**
     * Returns the time (in milliseconds) when the HTTP response was
     * received.
     */
    val receivedResponseMillis: Long
) : BoolConfig(code in 200..299)

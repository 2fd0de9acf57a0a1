/*
 * Takes url, headers, method and body from a Builder, which defaults to an empty URL, GET, no
 * headers and no body. The header list stays shared with the builder.
 */
package com.dalveren.shopeenetwork.common.http

class HttpRequest2(builder: Builder) {
    val url: String = builder.url
    val headers: List<HttpHeader> = builder.headers
    val method: String = builder.method
    val requestBody: RequestBody2? = builder.body

    class Builder {
        var url = ""
        var headers = ArrayList<HttpHeader>()
        var method = "GET"
        var body: RequestBody2? = null
    }

    override fun toString(): String {
        return "HttpRequest(url='$url', headers=$headers, method='$method', requestBody=$requestBody, connectTimeout=null, readTimeout=null, retryOnConnectionFailure=null)"
    }
}

/*
 * Works in the reverse direction of the request adapter, presenting the library's HttpResponseBody
 * as an OkHttp ResponseBody by delegating the content type, length and source.
 */
package com.dalveren.shopeenetwork.okhttp

import com.dalveren.shopeenetwork.common.http.HttpResponseBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okio.BufferedSource

class OkHttpResponseBodyAdapter(val httpResponseBody: HttpResponseBody) : ResponseBody() {
    override fun contentType(): MediaType? {
        // An absent or unparseable type string gives null rather than an exception.
        return httpResponseBody.contentType()?.type?.let { it.toMediaTypeOrNull() }
    }

    override fun contentLength(): Long {
        return httpResponseBody.contentLength()
    }

    override fun source(): BufferedSource {
        return httpResponseBody.source()
    }
}

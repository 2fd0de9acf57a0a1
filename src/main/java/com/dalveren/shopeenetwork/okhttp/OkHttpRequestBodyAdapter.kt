/*
 * Exposes a RequestBody2 to OkHttp by passing each call straight through to the wrapped body.
 */
package com.dalveren.shopeenetwork.okhttp

import com.dalveren.shopeenetwork.common.http.RequestBody2
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

internal class OkHttpRequestBodyAdapter(val httpRequestBody: RequestBody2) : RequestBody() {
    override fun contentType(): MediaType? {
        // The wrapped type string is parsed as a media type, and an absent or unparseable type
        // gives null.
        return httpRequestBody.contentType()?.type?.toMediaTypeOrNull()
    }

    override fun contentLength(): Long {
        return httpRequestBody.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        return httpRequestBody.writeTo(sink)
    }
}

/*
 * Adapts an OkHttp request body to RequestBody2 by passing length and writing through, and
 * reparsing the content type with HttpMediaType, which gives null when there is no type.
 */
package com.dalveren.shopeenetwork.okhttp

import com.dalveren.shopeenetwork.common.http.HttpMediaType
import com.dalveren.shopeenetwork.common.http.RequestBody2
import okio.BufferedSink

class OkHttpRequestBody(val body: okhttp3.RequestBody) : RequestBody2() {

    override fun contentLength() = body.contentLength()

    override fun contentType() = body.contentType()?.toString()?.let { HttpMediaType.parse(it) }

    override fun writeTo(sink: BufferedSink) = body.writeTo(sink)

}

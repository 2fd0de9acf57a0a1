/*
 * Adapts an OkHttp response body to HttpResponseBody by passing length and source through, and
 * reparsing the content type with HttpMediaType, which gives null when there is no type.
 */
package com.dalveren.shopeenetwork.okhttp

import com.dalveren.shopeenetwork.common.http.HttpMediaType
import com.dalveren.shopeenetwork.common.http.HttpResponseBody
import okio.BufferedSource

class OkHttpResponseBody(val body: okhttp3.ResponseBody) : HttpResponseBody() {

    override fun contentLength() = body.contentLength()

    override fun contentType() = body.contentType()?.toString()?.let { HttpMediaType.parse(it) }

    override fun source(): BufferedSource = body.source()

}

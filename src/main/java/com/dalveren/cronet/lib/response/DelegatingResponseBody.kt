/*
 * Forwards content type, length and source to the wrapped body. close also removes the call from
 * the interceptor's pendingCalls, so every subclass must be a CronetInterceptor.CallResponseBody
 * or the cast throws.
 */
package com.dalveren.cronet.lib.response

import com.dalveren.cronet.lib.inteceptor.CronetInterceptor
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

abstract class DelegatingResponseBody(val delegate: ResponseBody) : ResponseBody() {

    final override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    final override fun contentLength(): Long {
        return delegate.contentLength()
    }

    final override fun source(): BufferedSource {
        return delegate.source()
    }

    final override fun close() {
        delegate.close()
        val body = this@DelegatingResponseBody as CronetInterceptor.CallResponseBody
        body.outer.pendingCalls.remove(body.call)
    }
}

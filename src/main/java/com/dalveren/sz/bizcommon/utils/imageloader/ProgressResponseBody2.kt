/*
 * A response body that takes its type and length from the wrapped body but serves its source
 * through ProgressForwardingSource, so reading it sends progress to progressListener under key.
 */
package com.dalveren.sz.bizcommon.utils.imageloader

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

class ProgressResponseBody2(
    val key: String,
    private val responseBody: ResponseBody,
    val progressListener: ProgressListener2
) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        // The forwarding source is created once and reused, so repeated source() calls share one
        // byte count instead of restarting it.
        if (bufferedSource == null) {
            val source = responseBody.source()
            bufferedSource = ProgressForwardingSource(
                this,
                source,
                source
            ).buffer()
        }
        return bufferedSource as BufferedSource
    }
}

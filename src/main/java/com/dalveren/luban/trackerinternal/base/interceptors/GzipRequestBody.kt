/*
 * Gzips another request body while it is written: the delegate writes into a GZIP sink wrapped
 * around the real sink, and only its media type is passed on.
 */
package com.dalveren.luban.trackerinternal.base.interceptors

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.Okio
import okio.buffer

/**
 * Wraps a request body and compresses its content with GZIP.
 */
internal class GzipRequestBody(val delegate: RequestBody) : RequestBody() {
    override fun writeTo(sink: BufferedSink) {
        val gzipSink = GzipSink(sink).buffer()
        delegate.writeTo(gzipSink)
        // Closing flushes the compressed bytes and writes the GZIP trailer.
        gzipSink.close()
    }

    override fun contentLength(): Long {
        // -1 marks the length as unknown, since the compressed size exists only after writing.
        return -1
    }

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }


}

/*
 * Counts bytes as a response body is read and reports the running total to the body's progress
 * listener after every read, including the final end-of-stream read.
 */
package com.dalveren.sz.bizcommon.utils.imageloader

import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ProgressForwardingSource(
    private val responseBody: ProgressResponseBody2,
    private val source: Source,
    delegate: Source
) : ForwardingSource(delegate) {
    var bytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytes = super.read(sink, byteCount)
        val fullLength = responseBody.contentLength()
        if (bytes == -1L) {
            // At end of stream, the count is set to the full length so that the last report reads
            // as complete. When the length is unknown, OkHttp reports -1, and the count becomes
            // -1.
            bytesRead = fullLength
        } else {
            bytesRead += bytes
        }
        responseBody.progressListener.dispatchProgress(bytesRead, fullLength, responseBody.key)
        return bytes
    }
}

package com.dalveren.shopeetracker.utils

import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/**
 * Gzips a request body for the upload endpoints.
 */
object GzipUtil {

    /**
     * The body gzipped, with its Content-Encoding value.
     */
    @JvmStatic
    fun createGzip(mediaType: MediaType?, content: String): Pair<RequestBody, String?> {
        val output = ByteArrayOutputStream()
        GZIPOutputStream(output).use { it.write(content.toByteArray(Charsets.UTF_8)) }
        return RequestBody.create(mediaType, output.toByteArray()) to "gzip"
    }
}

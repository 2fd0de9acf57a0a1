package com.dalveren.shopeenetwork.common.http

import okio.BufferedSource

/**
 * A response body read once from its source, described by its length (-1 when unknown) and
 * media type.
 */
abstract class HttpResponseBody {
    abstract fun contentLength(): Long

    abstract fun contentType(): HttpMediaType?

    abstract fun source(): BufferedSource
}

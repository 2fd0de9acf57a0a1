package com.dalveren.shopeenetwork.common.http

/**
 * Represents a http header name and value pair.
 */
data class HttpHeader(
        val name: String,
        val value: String
)

package com.dalveren.cronet.lib.metrics

/**
 * What the retry rule reads of one request: when it started (epoch millis), and the host and
 * path it went to.
 */
class RequestMetrics(
    val startTime: Long,
    val host: String,
    val path: String
)

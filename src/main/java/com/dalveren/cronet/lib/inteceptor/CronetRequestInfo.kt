/*
 * Pairs a started Cronet request with its metrics, stored per call by the interceptor.
 */
package com.dalveren.cronet.lib.inteceptor

import com.dalveren.cronet.lib.metrics.NetWorkMetrics
import org.chromium.net.UrlRequest

data class CronetRequestInfo(
    val urlRequest: UrlRequest,
    val metrics: NetWorkMetrics,
)

package com.dalveren.app.tracking.splogger.entity

/**
 * Http request data
 *
 * @property url
 * @property method
 * @property dnsMode
 */
data class HRQData(
        val url: String,
        val method: String,
        var dnsMode: String?
)

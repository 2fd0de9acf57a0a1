package com.dalveren.app.tracking.splogger.entity

/**
 * Http response data
 *
 * @property url
 * @property status
 * @property requestID
 * @property error
 */
data class HRSData(
        val url: String,
        val status: String,
        val requestID: String?,
        val error: String?
)

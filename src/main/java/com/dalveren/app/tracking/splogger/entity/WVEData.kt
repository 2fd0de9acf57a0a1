package com.dalveren.app.tracking.splogger.entity

/**
 * WebView event data
 *
 * @property event
 * @property url
 * @property error
 */
data class WVEData(
        val event: String,
        val url: String?,
        val error: ErrorData?
) {
    data class ErrorData(
            val code: Int,
            val message: String?
    )
}

package com.dalveren.app.tracking.splogger.entity

/**
 * Web bridge response data
 *
 * @property method  the bridge method
 * @property msg  its response
 */
data class WBRSData(
        val method: String,
        val msg: String?
)

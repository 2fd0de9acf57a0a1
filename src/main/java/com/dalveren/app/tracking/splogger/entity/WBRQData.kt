package com.dalveren.app.tracking.splogger.entity

/**
 * Web bridge request data
 *
 * @property method  the bridge method
 * @property msg  the request
 */
data class WBRQData(
        val method: String,
        val msg: String?
)

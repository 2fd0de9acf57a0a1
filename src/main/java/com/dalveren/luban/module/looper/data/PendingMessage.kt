package com.dalveren.luban.module.looper.data

/**
 * One message still waiting in the main queue when a block is reported: how long until it is due
 * (milliseconds, negative when already overdue), its what, and its handler and callback as text.
 * Written into the report's pending-message.json.
 */
data class PendingMessage(
    val delay: Long,
    val what: Int,
    val handlerName: String?,
    val callbackName: String?
)

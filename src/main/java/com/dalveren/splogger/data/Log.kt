/*
 * Holds one log entry with its tag, creation time, thread name and optional success callback.
 */
package com.dalveren.splogger.data

import com.dalveren.splogger.SpLogger

data class Log(
    val data: Any?,
    val tag: String,
    val timestamp: Long,
    val threadId: String,
    val listener: SpLogger.SuccessCallback?,

    var idx: Long = 0L,
    var sid: String = "",
)

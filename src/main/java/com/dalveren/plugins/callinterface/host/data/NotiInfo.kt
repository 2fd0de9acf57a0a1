package com.dalveren.plugins.callinterface.host.data

/**
 * The notification record handed to the call plugin with an incoming or missed call push: where
 * it came from (sourceType, a ChatDataSource value), the push's ids and trace fields, the time the
 * client received it (uCommitTime, unix seconds), and what to show (title, content, pushRedirect).
 * A record built locally from a missed-call template sets only some fields; the rest keep their
 * empty defaults.
 */
data class NotiInfo(
    val sourceType: Int = 0,
    val noticode: Int = 0,
    val type: Int = 0,
    val taskId: Long = 0,
    val uCommitTime: Int = 0,
    val actionId: Long = 0,
    val id: String = "",
    val traceId: String = "",
    val ctime: String = "",
    val notiTriggerId: String = "",
    val pnDedupeId: String = "",
    val groupId: String = "",
    val pushRedirect: String = "",
    val bizLogId: String = "",
    val title: String = "",
    val content: String = ""
)

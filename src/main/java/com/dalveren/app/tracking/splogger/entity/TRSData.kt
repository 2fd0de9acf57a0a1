package com.dalveren.app.tracking.splogger.entity

/**
 * TCP response data
 *
 * @property command  the packet's command
 * @property serviceId  the extended packet's service id
 * @property subCommand  the extended packet's sub command
 * @property requestId
 * @property errorCode  0 on success
 * @property notiCode  a notification's code
 * @property taskName  a notification's task name
 */
data class TRSData(
        val command: Int,
        val serviceId: Int?,
        val subCommand: Int?,
        val requestId: String,
        val errorCode: Int,
        val notiCode: Int? = null,
        val taskName: String? = null
)

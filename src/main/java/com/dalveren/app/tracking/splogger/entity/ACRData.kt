package com.dalveren.app.tracking.splogger.entity

/**
 * ACR data
 *
 * @property userID 用户id
 * @property trace  trace
 */
data class ACRData(
        val userID: String,
        val trace: String
)

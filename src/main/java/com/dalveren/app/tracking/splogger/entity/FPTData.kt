package com.dalveren.app.tracking.splogger.entity

/**
 * FPT data
 *
 * @property name
 * @property startTime
 * @property stopTime
 */
data class FPTData(
        val name: String,
        val startTime: Long,
        val stopTime: Long
)

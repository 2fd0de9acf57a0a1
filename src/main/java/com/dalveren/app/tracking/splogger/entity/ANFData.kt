package com.dalveren.app.tracking.splogger.entity

/**
 * ANF data
 *
 * @property trace  trace
 */
data class ANFData(
        val trace: String
)

package com.dalveren.app.tracking.splogger.entity

/**
 * BCI data
 *
 * @property message 描述
 * @property data    optional payload
 */
data class BCIData(
        val message: String,
        val data: Any? = null
)

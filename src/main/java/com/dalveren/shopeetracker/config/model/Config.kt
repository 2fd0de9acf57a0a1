package com.dalveren.shopeetracker.config.model

/**
 * The tracker's remote deferred-deep-link settings: fingerprints that always use DDL, and the
 * percentage (0-100) of other devices that use it; null means none.
 */
class Config(
    val ddlWhitelist: List<String> = emptyList(),
    val ddlPercentage: Int? = null,
)

package com.ixbevo.network.gateway.token

/**
 * Only setCostMs is a var, so it can be updated after construction.
 */
data class PlantedCookieRecord(val cookieKey: String, val domain: String, val url: String, val expectedValue: String, var setCostMs: Long)

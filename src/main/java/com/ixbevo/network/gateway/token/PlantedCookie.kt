package com.ixbevo.network.gateway.token

/**
 * Only costMs is a var, so it can be updated after construction.
 */
data class PlantedCookie(val cookieKey: String, val domain: String, val url: String, val expectedValue: String, var costMs: Long)

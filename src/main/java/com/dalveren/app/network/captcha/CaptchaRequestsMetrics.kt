/*
 * Mutable record of one captcha request's id, millisecond start and end times, and action code.
 */
package com.dalveren.app.network.captcha

internal data class CaptchaRequestsMetrics(
    var requestID: String = "",
    var start: Double = System.currentTimeMillis().toDouble(),
    var end: Double = 0.0,
    var action: Double = -1.0,
)

package com.ixbevo.notification

/**
 * Told of the notification count a count update carries (its numeric "count").
 */
fun interface NotificationCountManager {
    fun onCountUpdated(count: Int)
}

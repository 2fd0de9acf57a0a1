@file:JvmName("ThrowableLog")

package com.ixtefen.android.appkit.logging

/**
 * Writes this throwable with its stack trace to the app log.
 */
fun Throwable.log() {
    AppLogger.logException(this)
}

/*
 * Shares one Handler on the main looper, created on first access, since lazy is synchronized by
 * default.
 */
package com.ixbevo.tcp.utils

import android.os.Handler
import android.os.Looper

internal object HandlerHolder {
    val mainHandler: Handler by lazy(MainLooperHandlerFactory)

    private object MainLooperHandlerFactory: () -> Handler {
        override fun invoke(): Handler {
            return Handler(Looper.getMainLooper())
        }
    }
}

package com.dalveren.arch.network.factory

import android.content.Context
import com.dalveren.app.application.ShopeeApplication

class NetworkFactoryConfig(context: ShopeeApplication) {
    @JvmField
    val context: Context = context

    val maxConnections: Int = 50

    /**
     * 15 * 1000 = 15000 ms, so 15 seconds.
     */
    val timeoutMillis = 15 * 1000

    val retryCount = 2

    /** Reconnects after a disconnect wait for a retry delay until the retry index passes this. */
    val maxRetryIndex = 10

    /** The longest wait before a TCP reconnect, in ms. */
    @JvmField
    val maxRetryDelay = 30 * 1000
}

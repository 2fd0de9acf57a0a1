package com.dalveren.arch.network.factory

import android.content.Context
import com.dalveren.app.application.ShopeeApplication

class NetworkFactoryConfig(context: ShopeeApplication) {
    val context: Context = context

    val maxConnections: Int = 50

    /**
     * 15 * 1000 = 15000 ms, so 15 seconds.
     */
    val timeoutMillis = 15 * 1000

    val retryCount = 2
}

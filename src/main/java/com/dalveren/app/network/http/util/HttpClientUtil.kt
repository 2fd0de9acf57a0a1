package com.dalveren.app.network.http.util

import okhttp3.OkHttpClient

/**
 * The app's HTTP client as NetworkClientProvider builds it, and its refresh: once another test
 * environment (PFB) is selected, the pooled connections are dropped so the next requests open new
 * ones carrying the new environment's cookie.
 */
object HttpClientUtil {

    @JvmStatic
    @Volatile
    var client: OkHttpClient? = null

    @JvmStatic
    fun refreshClient() {
        client?.connectionPool?.evictAll()
    }
}

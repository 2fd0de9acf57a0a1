/*
 * Builds an OkHttpCallHandler from the HTTP and logging configs passed to invoke, plus the
 * OkHttpClient that holder carries.
 */
package com.dalveren.arch.network.factory

import com.dalveren.shopeenetwork.common.LoggingConfig
import com.dalveren.shopeenetwork.common.http.HttpConfig
import com.dalveren.shopeenetwork.okhttp.OkHttpCallHandler

internal class ClientFactory(
    val holder: HttpClientConfig
) : Function2<HttpConfig, LoggingConfig, OkHttpCallHandler> {
    override fun invoke(httpConfig: HttpConfig, loggingConfig: LoggingConfig): OkHttpCallHandler {
        return tickOkHttp(httpConfig,loggingConfig)
    }

    /**
     * Casts holder to OkHttpConfig, so a holder of any other HttpClientConfig subtype throws
     * ClassCastException here.
     */
    private fun tickOkHttp(httpConfig: HttpConfig, loggingConfig: LoggingConfig):OkHttpCallHandler {
        return OkHttpCallHandler(
            httpConfig,
            loggingConfig,
            (holder as HttpClientConfig.OkHttpConfig).okHttpClient
        )
    }
}

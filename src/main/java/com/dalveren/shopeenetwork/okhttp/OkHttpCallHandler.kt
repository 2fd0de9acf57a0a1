/*
 * Builds and holds the OkHttpClient for this network layer, applying the timeouts from HttpConfig
 * and giving every call a CompositeEventListener built over one shared list of
 * ConnectionListeners. Either constructor builds the client at once, starting from a fresh builder
 * or from an existing client's builder, so that client's other settings carry over. The request
 * metrics listeners from the config go into the list during the build, and addContext can append
 * more later.
 */
package com.dalveren.shopeenetwork.okhttp

import com.dalveren.shopeenetwork.okhttp.eventlistener.CompositeEventListener
import com.dalveren.shopeenetwork.common.ConnectionListener
import com.dalveren.shopeenetwork.common.LoggingConfig
import com.dalveren.shopeenetwork.common.http.HttpBusinessContext
import com.dalveren.shopeenetwork.common.http.HttpConfig
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal class OkHttpCallHandler : HttpBusinessContext {
    internal val listeners = arrayListOf<ConnectionListener>()
    private val config: HttpConfig
    internal val loggingConfig: LoggingConfig

    var client: OkHttpClient

    constructor(httpConfig: HttpConfig, loggingConfig: LoggingConfig) {
        config = httpConfig
        this.loggingConfig = loggingConfig
        // Both fields above must be set first, because buildClient reads config and loggingConfig.
        client = buildClient(null)
    }

    constructor(httpConfig: HttpConfig, loggingConfig: LoggingConfig, initOkHttpClient: OkHttpClient) {
        config = httpConfig
        this.loggingConfig = loggingConfig
        client = buildClient(initOkHttpClient)
    }

    private fun buildClient(initOkHttpClientV2: OkHttpClient?): OkHttpClient {
        if (loggingConfig.enabled) {
            loggingConfig.logger.debug("Initialising call handler")
            loggingConfig.logger.debug("Initialising OkHttp client")
            loggingConfig.logger.info("Initialising OkHttp client config: $config")
        }
        // Timeouts are taken as milliseconds, so a callTimeout of 5000 gives a five-second limit
        // on the whole call.
        val builder = (initOkHttpClientV2?.newBuilder() ?: OkHttpClient.Builder())
            .callTimeout(config.callTimeout.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(config.readTimeout.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(config.writeTimeout.toLong(), TimeUnit.MILLISECONDS)
            .apply { listeners.addAll(config.requestMetricsListener) }
            .eventListenerFactory { call ->
                CompositeEventListener(
                    loggingConfig,
                    listeners,
                )
            }

        if (loggingConfig.enabled) {
            loggingConfig.logger.debug("Initialised OkHttp client")
            loggingConfig.logger.debug("Initialised call handler")
        }
        return builder.build()
    }

    /**
     * Returns the live list itself, so callers see later additions and their changes reach the
     * event listeners.
     */
    override fun getContexts(): List<ConnectionListener> {
        return listeners
    }

    override fun addContext(listener: ConnectionListener) {
        listeners.add(listener)
    }
}

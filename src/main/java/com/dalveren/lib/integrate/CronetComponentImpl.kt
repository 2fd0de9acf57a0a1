/*
 * Adapts the app's network settings and listener interfaces onto a single CronetServiceImpl
 * instance. initCronet turns the NetworkConfig into a CronetConfiguration and initializes the
 * service with it. Each register method wraps the given listener in a nested adapter class that
 * implements the service's callback interface and forwards calls to it.
 */
package com.dalveren.lib.integrate

import android.content.Context
import com.dalveren.cronet.config.CronetConfiguration
import com.dalveren.cronet.entity.Host
import com.dalveren.cronet.lib.service.CronetServiceImpl
import com.dalveren.cronet.service.CronetService
import com.dalveren.cronet.service.JsonCallback
import com.dalveren.cronet.service.StringCallback
import com.dalveren.cronet.service.listener.LookupListener
import com.dalveren.lib.integrate.config.NetworkConfig
import com.dalveren.lib.integrate.listeners.JsonResultListener
import com.dalveren.lib.integrate.listeners.NameListProvider
import com.dalveren.lib.integrate.listeners.StringResultListener

class CronetComponentImpl : CronetComponent {
    /**
     * Created along with the component and shared by every method here; cronetService() exposes
     * this same instance to callers.
     */
    private val cronetService = CronetServiceImpl()

    override fun initCronet(context: Context, cronetConfig: NetworkConfig) {
        // Copies the name, port and alternate port of each configured host into the service's Host
        // type.
        val hosts =
            cronetConfig.hostConfigs.map { host ->
                Host(
                    host.name,
                    host.port,
                    host.alternatePort
                )
            }
        cronetService.init(
            context,
            CronetConfiguration
                .Builder()
                .apply {
                    // Hosts are added only when at least one is configured; the cache size is
                    // always passed through.
                    if (hosts.isNotEmpty()) {
                        addHosts(hosts)
                    }
                    setCacheSize(cronetConfig.cacheSize)
                    // Multiple addresses and per-request connect and write timeouts are switched
                    // on unconditionally, not taken from NetworkConfig.
                    enableMultipleAddress(true)
                    enableConnectTimeoutFromRequest(true)
                    enableWriteTimeoutFromRequest(true)
                }.build()
        )
    }

    /**
     * Each call wraps the listener in a new adapter, so registering the same listener twice
     * creates two distinct adapters.
     */
    override fun registerCronetListener(eventListener: JsonResultListener) {
        val cronetEventAdapter =
            CronetEventAdapter(
                eventListener
            )
        cronetService.registerEventListener(cronetEventAdapter)
    }

    override fun registerQuicMetricsListener(metricsListener: StringResultListener) {
        cronetService.registerQuicMetricsListener(QuicMetricsAdapter(metricsListener))
    }

    fun cronetService(): CronetService {
        return cronetService
    }

    override fun registerHostResolver(hostResolverListener: NameListProvider) {
        cronetService.addListener(
            HostResolverAdapter(
                hostResolverListener
            )
        )
    }

    class HostResolverAdapter(listener: NameListProvider) : LookupListener {
        override fun lookup(host: String): ArrayList<Any> {
            throw NullPointerException()
        }
    }

    class CronetEventAdapter(private val listener: JsonResultListener) : JsonCallback {
        /**
         * Passes the metrics string through to the listener unchanged.
         */
        override fun consume(jsonMetrics: String) {
            listener.onResult(jsonMetrics)
        }
    }

    class QuicMetricsAdapter(private val listener: StringResultListener) : StringCallback {
        override fun onMessage(json: String) {
            listener.onResult(json)
        }
    }
}

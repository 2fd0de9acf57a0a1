package com.ixbevo.network.gateway.api

import com.ixbevo.network.config.NetworkConfigService
import com.ixbevo.network.gateway.environment.EnvironmentManager
import java.util.concurrent.atomic.AtomicBoolean

class GatewayManager {
    companion object {
        /**
         * Built on the first read of InstanceAccessor.instance; lazy's default synchronized mode
         * builds exactly one instance.
         */
        private val instanceLazy = lazy { GatewayManager() }

        @JvmStatic
        val instance: GatewayManager
            get() = instanceLazy.value

        /** The key/value store of the global gateway config (throws while it is unassigned). */
        @JvmStatic
        @JvmName("getGlobalConfigStore")
        fun getGlobalConfig(): KeyValueStore = instance.globalConfig.keyValueStore
    }
    object InstanceAccessor {
        @JvmStatic
        val instance get() = instanceLazy.value
    }
    @JvmField
    val environment = EnvironmentManager()

    /** The environment manager, for the Java callers that read it through a getter. */
    fun getEnvironment(): EnvironmentManager = environment
    val initialized = AtomicBoolean(false)
    val connected = AtomicBoolean(false)
    var networkConfig: NetworkConfigService? = null
    /**
     * Reading this before it is assigned throws; InterceptorFactory reads appSource from it.
     */
    lateinit var globalConfig: GatewayConfig
    var environmentHolder: GatewayClient? = null
}

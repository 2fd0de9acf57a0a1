/*
 * Persists network-library switches in a key-value DataStore2 store and exposes them through
 * NetworkConfigStore. Two flags are read once into fields at construction, while the thread-pool
 * and DNS-coverage flags are read from the store on each call. The enable and disable methods
 * write booleans back to the store. onFeatureToggleUpdate copies three toggle values into the
 * store. The constructor registers an event handler, so creating an instance starts its event
 * subscription.
 */
package com.dalveren.app.network.http.data

import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.arch.network.store.NetworkConfigStore
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.datastore.config.InstanceConfig

/**
 * When no store is passed, the default uses the global factory: it throws if the factory was never
 * set, and the !! throws if create returns null, so DataStoreProvider must be initialized before
 * the first construction.
 */
class ShopeeNetworkDataStoreImpl @JvmOverloads constructor(
    private val context: BaseContext,
    private val dataStore: DataStore2 = (DataStoreProvider.dataStoreFactory
        ?: throw Exception("need to initialize first"))
        .create(context, InstanceConfig(STORE_NAME, 2))!!

) : NetworkConfigStore {

    companion object {
        private const val KEY_USE_SHOPEE_NETWORK_TCP = "key_use_shopee_network_tcp"
        private const val KEY_USE_SHOPEE_NETWORK_HTTP = "key_use_shopee_network_http"
        private const val KEY_ENABLE_THREAD_POOL_HELPER = "key_enable_thread_pool_helper"
        private const val KEY_ENABLE_HTTP_DNS_COVERAGE = "key_enable_http_dns_coverage"
        private const val STORE_NAME = "shopee_network_store"
    }

    /**
     * cache for whether should use shopee network lib for tcp
     */
    private val cachedShouldUseShopeeNetworkTcp = dataStore
        .getBoolean(KEY_USE_SHOPEE_NETWORK_TCP, false)

    /**
     * cache for whether should use shopee network lib for HTTP
     */
    private val cachedShouldUseShopeeNetworkHttp = dataStore
        .getBoolean(KEY_USE_SHOPEE_NETWORK_HTTP, true)

    /**
     * intercepts event bus.
     */
    private val eventHandler =
        ShopeeNetworkDataStoreImplEventHandler_(this)

    /***************************************************************************************
     * Lifecycle
     **************************************************************************************/

    init {
        // Runs after the property initializers above, since Kotlin executes them in declaration
        // order, so the handler and cached flags already exist at registration.
        eventHandler.register()
    }

    /***************************************************************************************
     * NetworkConfigStore interface
     **************************************************************************************/

    override fun enableShopeeNetworkTcp() {
        // Writes only to the store; the cached TCP field keeps its construction-time value.
        dataStore.putValue(KEY_USE_SHOPEE_NETWORK_TCP, StoreValue(true))
    }

    override fun disableShopeeNetworkTcp() {
        dataStore.putValue(KEY_USE_SHOPEE_NETWORK_TCP, StoreValue(false))
    }

    /**
     * Returns the value read at construction, which is true when the key was never written; later
     * writes from enable, disable or toggle updates appear only in a new instance.
     */
    fun shouldUseShopeeNetworkHttp(): Boolean = cachedShouldUseShopeeNetworkHttp

    override fun enableShopeeNetworkHttp() {
        dataStore.putValue(KEY_USE_SHOPEE_NETWORK_HTTP, StoreValue(true))
    }

    override fun disableShopeeNetworkHttp() {
        dataStore.putValue(KEY_USE_SHOPEE_NETWORK_HTTP, StoreValue(false))
    }

    /**
     * Unlike the HTTP flag, this reads the store on every call, so a change applies at once; an
     * absent key means false.
     */
    override fun isThreadPoolHelperEnabled(): Boolean {
        return dataStore.getBoolean(KEY_ENABLE_THREAD_POOL_HELPER, false)
    }

    override fun enableThreadPoolHelper() {
        dataStore.putValue(KEY_ENABLE_THREAD_POOL_HELPER, StoreValue(true))
    }

    override fun disableThreadPoolHelper() {
        dataStore.putValue(KEY_ENABLE_THREAD_POOL_HELPER, StoreValue(false))
    }

    override fun isHttpDnsCoverageEnabled(): Boolean {
        return dataStore.getBoolean(KEY_ENABLE_HTTP_DNS_COVERAGE, false)
    }

    override fun enableHttpDnsCoverage() {
        dataStore.putValue(KEY_ENABLE_HTTP_DNS_COVERAGE, StoreValue(true))
    }

    override fun disableHttpDnsCoverage() {
        dataStore.putValue(KEY_ENABLE_HTTP_DNS_COVERAGE, StoreValue(false))
    }

    /***************************************************************************************
     * Event Bus
     **************************************************************************************/

    fun onFeatureToggleUpdate() {
        // Each toggle missing from FeatureToggle2 stores false, so a missing HTTP toggle turns off
        // a flag whose unwritten default is true; the thread-pool key is left unchanged.
        dataStore.putValue(
            KEY_USE_SHOPEE_NETWORK_TCP,
            StoreValue(FeatureToggle2.getToggleValue("android_use_shopee_network_lib", false))
        )
        dataStore.putValue(
            KEY_USE_SHOPEE_NETWORK_HTTP,
            StoreValue(FeatureToggle2.getToggleValue("android_use_shopee_network_lib_http", false))
        )
        dataStore.putValue(
            KEY_ENABLE_HTTP_DNS_COVERAGE,
            StoreValue(FeatureToggle2.getToggleValue("android_httpdns_coverage", false))
        )
    }
}

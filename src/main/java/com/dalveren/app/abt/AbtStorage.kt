/*
 * Key-value storage for the ABT library built on DataStore2. It has one default store named
 * "newAbt", plus one store per scope name that is created lazily and cached. Every store comes
 * from DataStoreProvider's factory. That factory must be set before construction and before a new
 * scope is first used, or an Exception is thrown.
 */
package com.dalveren.app.abt

import com.dalveren.abt.base.AbtStorage as BaseAbtStorage
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.datastore.config.InstanceConfig
import java.util.concurrent.ConcurrentHashMap

class AbtStorage(private val baseContext: BaseContext) : BaseAbtStorage {

    private val defaultStore: DataStore2

    /**
     * Maps a scope name to its store; ensureStore adds entries and nothing removes them.
     */
    private var storesById: ConcurrentHashMap<String, DataStore2>

    init {
        val dataStoreFactory = DataStoreProvider.dataStoreFactory
            ?: throw Exception("need to initialize first")

        defaultStore = dataStoreFactory.create(
            baseContext,
            InstanceConfig("newAbt", 1, null, null)
        )
        storesById = ConcurrentHashMap()
    }

    override fun put(key: String, value: String) {
        // An existing key is removed first, so the write fully replaces it.
        if (defaultStore.contains(key)) {
            defaultStore.remove(key)
        }
        defaultStore.putValue(key, StoreValue(value))
    }

    override fun get(key: String): String {
        // A missing key reads as an empty string.
        return defaultStore.getString(key, "")
    }

    override fun getOrDefault(scope: String, key: String): String {
        // Reading an unknown scope creates its store as a side effect, so the lookup finds it and
        // returns empty for a missing key.
        ensureStore(scope)
        return storesById[scope]?.getString(key, "") ?: ""
    }

    override fun putWithScope(scope: String, key: String, value: String) {
        ensureStore(scope)
        if (storesById[scope]?.contains(key) == true) {
            storesById[scope]?.remove(key)
        }
        storesById[scope]?.putValue(key, StoreValue(value))
    }

    private fun ensureStore(scope: String) {
        if (!storesById.containsKey(scope)) {
            val dataStoreFactory = DataStoreProvider.dataStoreFactory
                ?: throw Exception("need to initialize first")
            val store = dataStoreFactory.create(
                baseContext,
                InstanceConfig(scope, 1, null, null)
            )
            storesById[scope] = store
        }
    }
}

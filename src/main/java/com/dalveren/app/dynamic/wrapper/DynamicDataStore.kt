/*
 * Implements StorageBridge by turning values into JSON text with the shared Gson and handing them
 * to the user component's data store, then parsing stored text back into a JsonElement on load.
 * The data store and the MMKV instance are both created lazily, on the first call that needs them.
 * When a value is put as sticky, its key is also recorded in MMKV, and persistMMKV exposes that
 * store.
 */
package com.dalveren.app.dynamic.wrapper

import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.sdk.util.GsonHolder
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.wrapper.StorageBridge
import com.tencent.mmkv.MMKV

object DynamicDataStore: StorageBridge {
    private object DataStoreProvider {
        fun get(): DataStoreProvider2 =
            ShopeeApplication.getInstance().userComponent.dataStoreAddon.dataStore
    }

    private object MmkvProvider {
        fun get(): MMKV? = try {
            // Initialises MMKV with the application context only when no root directory is set
            // yet, so an earlier initialisation is not repeated.
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(ShopeeApplication.getInstance().applicationContext)
            }
            Logger2.info("DynamicDataStore", "init mmkv mmkvPersisKeys")
            MMKV.mmkvWithID("DUPersistDataKeys")
        } catch (e: Exception) {
            Logger2.error("DynamicDataStore", "init mmkv mmkvPersisKeys error: $e")
            null
        }
    }

    private val dataStore by lazy { DataStoreProvider.get() }

    // Records the keys that were stored as sticky
    private val mmkv by lazy { MmkvProvider.get() }

    /**
     * The MMKV that records the sticky keys, read by ShopeeApplication at logout; null when MMKV
     * could not be opened.
     */
    val persistMMKV: MMKV?
        get() = mmkv

    override fun remove(key: String) {
        dataStore.remove(key)
    }

    /**
     * Null values are ignored: nothing is saved and no key is recorded. A non-null value is saved
     * as its JSON text with the sticky flag passed through.
     */
    override fun put(key: String, sticky: Boolean, value: Any?) {
        value?.run {
            // The key is recorded only the first time it is stored as sticky. When mmkv is null,
            // null == false is false, so no key is recorded but the value is still saved.
            if (sticky && mmkv?.containsKey(key) == false) {
                mmkv?.encode(key,true)
            }
            dataStore.save(key, GsonHolder.gson.toJson(this), sticky)
        }
    }

    /**
     * Blank text yields null rather than going to Gson. Other text comes back as a JsonElement
     * tree, not as the type that was put.
     */
    override fun load(key: String): com.google.gson.JsonElement? {
        return dataStore.load(key)?.run {
            if (isBlank()) null
            else GsonHolder.gson.fromJson(this, com.google.gson.JsonElement::class.java)
        }
    }
}

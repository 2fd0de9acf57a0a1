package com.dalveren.diskusagemanager.datastore

import com.google.gson.Gson
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.diskusagemanager.data.StorageInfo

class DiskUsageManagerStore(
    baseContext: BaseContext
) {

    val gson = Gson()
    val store: DataStore2

    init {
        // The data store factory must be set before this class is built, otherwise construction
        // throws.
        val dataStoreFactory = DataStoreProvider.dataStoreFactory
            ?: throw Exception("need to initialize first")
        store = dataStoreFactory.create(
            baseContext,
            InstanceConfig(INSTANCE_NAME, DATA_VERSION, null, null)
        )
    }

    /**
     * When the last cleanup run finished (ms since the epoch); 0 before the first.
     */
    fun getLastCleanupTime(): Long = store.getLong(KEY_LAST_CLEANUP_TIME, 0L)

    fun updateLastCleanupTime(time: Long) {
        store.putValue(KEY_LAST_CLEANUP_TIME, StoreValue(time))
    }

    /**
     * When the last early cleanup run finished (ms since the epoch); 0 before the first.
     */
    fun getLastEarlyCleanupTime(): Long = store.getLong(KEY_LAST_EARLY_CLEANUP_TIME, 0L)

    fun updateLastEarlyCleanupTime(time: Long) {
        store.putValue(KEY_LAST_EARLY_CLEANUP_TIME, StoreValue(time))
    }

    /**
     * The last storage summary stored, as JSON; null when none is stored or it cannot be read.
     */
    fun getStorageInfo(): StorageInfo? {
        val json = store.getString(KEY_STORAGE_INFO, "")
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<StorageInfo>(json, StorageInfoTypeToken().type)
        } catch (e: Exception) {
            null
        }
    }

    fun setStorageInfo(storageInfo: StorageInfo) {
        store.putValue(KEY_STORAGE_INFO, StoreValue(gson.toJson(storageInfo)))
    }

    fun clearStorageInfo() {
        store.remove(KEY_STORAGE_INFO)
    }

    companion object {
        private const val KEY_LAST_CLEANUP_TIME = "last_cleanup_time"
        private const val KEY_LAST_EARLY_CLEANUP_TIME = "last_early_cleanup_time"
        private const val KEY_STORAGE_INFO = "storage_info"
        private const val INSTANCE_NAME = "diskusage_manager_storage_info_store"
        private const val DATA_VERSION = 1
    }
}

package com.dalveren.diskusagemanager.datastore

import com.google.gson.Gson
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig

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
            baseContext = baseContext,
            instanceConfig = InstanceConfig(INSTANCE_NAME, DATA_VERSION, null, null)
        )
    }

    companion object {
        private const val INSTANCE_NAME = "diskusage_manager_storage_info_store"
        private const val DATA_VERSION = 1
    }
}

/*
 * Keeps one process-wide data store factory and opens the extreme cleanup store from it.
 * setDataStoreFactory must run first: until then openExtremeCleanupStore throws, and once a
 * factory is set, later calls to setDataStoreFactory leave it unchanged.
 */
package com.dalveren.core.datastore

import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.core.mmkvimpl.MmkvDataStoreFactory

/**
 * Preference Library Global Manager
 *
 */

object DataStoreProvider {

    var dataStoreFactory: DataStoreFactory? = null
        private set

    @JvmStatic
    fun openExtremeCleanupStore(baseContext: BaseContext): DataStore2 {
        val localDataStoreFactory = dataStoreFactory ?: throw Exception("need to initialize first")
        // Opens with the InstanceConfig defaults: mode 1, no root path and no encryption config.
        return localDataStoreFactory.create(
            baseContext,
            InstanceConfig("extremeCleanupConfig")
        )
    }

    @Synchronized
    fun setDataStoreFactory(
        dataStoreFactory: MmkvDataStoreFactory
    ) {
        if (this.dataStoreFactory != null) {
            return
        }

        this.dataStoreFactory = dataStoreFactory
    }
}

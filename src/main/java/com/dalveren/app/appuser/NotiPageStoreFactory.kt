/*
 * Provides a new ModelDownloaderImpl when id is 0. For any other id, it provides a NotiPageStore
 * over a data store opened on the application's core context. The store name comes from
 * AppUserModule.buildStoreName with the base name noti_page_store. Each call creates the store
 * anew through the data store factory.
 */
package com.dalveren.app.appuser

import com.dalveren.addon.modeldownloader.impl.ModelDownloaderImpl
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.NotiPageStore
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class NotiPageStoreFactory<T>(val module: AppUserModule, val id: Int) : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? {
        
        when (id) {
            
            0 -> return ModelDownloaderImpl()
            
            else -> {
                val baseContext = ShopeeApplication.getInstance().coreContext
                val storeId = AppUserModule.buildStoreName("noti_page_store")
                // DataStoreProvider must be initialized before this store is requested, or this
                // throws.
                val dataStoreProvider = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
                // The !! turns a null result from create into a NullPointerException here, before
                // the NotiPageStore is built.
                val store = dataStoreProvider.create(baseContext, InstanceConfig(storeId, 1, null, null))!!
                return NotiPageStore(store)
            }
        }
    }
}

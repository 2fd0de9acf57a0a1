/*
 * Provider whose type picks the product: 0 gives a LocationCacheStore, 1 gives a
 * LoginStoreDataStore over a data store named loginStore, and any other value gives an
 * ApplicationManager; each get builds a new object.
 */
package com.dalveren.app.application

import com.dalveren.app.data.store.LocationCacheStore
import com.dalveren.app.data.store.LoginStoreDataStore
import com.dalveren.app.manager.ApplicationManager
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class LoginStoreProvider(val module: AppModule, val type: Int) : Provider<Any?> {

    override fun get(): Any? = when (type) {
        0 -> LocationCacheStore(ShopeeApplication.getInstance().coreContext)
        // Type 1 throws while DataStoreProvider.dataStoreFactory is still null, so that factory
        // must be set first.
        1 -> LoginStoreDataStore(
            (DataStoreProvider.dataStoreFactory
                ?: throw Exception("need to initialize first")).create(
                module.application.coreContext,
                InstanceConfig("loginStore", 1, null, null)
            )!!
        )
        else -> ApplicationManager(module.application)
    }
}

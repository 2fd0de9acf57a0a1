/*
 * Provides an AuthenticationPackageProvider around a new RnLoginUtil when id is 0. For any other
 * id, it provides a NotificationDataStore over a data store named from user_sound_config_store.
 * The store path follows the same steps as in NotiPageStoreFactory: build the name with
 * AppUserModule.buildStoreName, check the factory, then create the store on the core context. Each
 * get() builds a new object.
 */
package com.dalveren.app.appuser

import com.dalveren.addon.authentication.AuthenticationPackageProvider
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.NotificationDataStore
import com.dalveren.app.ui.auth.RnLoginUtil
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class UserSoundConfigStoreFactory<T>(val module: AppUserModule, val id: Int) : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? {
        
        when (id) {
            
            0 -> return AuthenticationPackageProvider(RnLoginUtil())
            
            else -> {
                val baseContext = ShopeeApplication.getInstance().coreContext
                val storeId = AppUserModule.buildStoreName("user_sound_config_store")
                // DataStoreProvider must be initialized first; otherwise this throws before any
                // store is opened.
                val dataStoreProvider = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
                // A null result from create fails at the !! with a NullPointerException, before
                // the NotificationDataStore is built.
                val store = dataStoreProvider.create(baseContext, InstanceConfig(storeId, 1, null, null))!!
                return NotificationDataStore(store)
            }
        }
    }
}

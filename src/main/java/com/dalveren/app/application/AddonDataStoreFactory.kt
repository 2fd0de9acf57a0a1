package com.dalveren.app.application

import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.app.appuser.AppUserModule
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

/**
 * Gives the data store addon its store (kind 1, the only kind the user component builds): the
 * AddonDataStore of the current user, one per user-scoped store name, so the addon and
 * getStorageAddon share its session values.
 */
class AddonDataStoreFactory(private val module: AppUserModule, private val kind: Int) : Provider<Any> {

    override fun get(): Any = when (kind) {
        1 -> provideAddonDataStore(module)
        else -> throw IllegalArgumentException("unknown addon data store binding $kind")
    }

    companion object {
        private val stores = HashMap<String, AddonDataStore>()

        /**
         * The current user's store ("addon_data_store_<user id>"); throws until the data store
         * factory is set, like the other user stores.
         */
        @JvmStatic
        fun provideAddonDataStore(@Suppress("UNUSED_PARAMETER") module: AppUserModule): DataStoreProvider2 {
            val storeName = AppUserModule.buildStoreName("addon_data_store")
            synchronized(stores) {
                stores[storeName]?.let { return it }
                val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
                val store = AddonDataStore(
                    factory.create(ShopeeApplication.getInstance().coreContext, InstanceConfig(storeName, 1, null, null))!!
                )
                stores[storeName] = store
                return store
            }
        }
    }
}

/*
 * Builds a CcmsConfigManager from the application context, a data store named ccmsFbz, and the
 * device store imported here as ConfigStore. DataStoreProvider must already have its data store
 * factory set; otherwise get() throws before anything is built. Each get() opens the store again
 * and creates a new manager.
 */
package com.dalveren.app.appuser

import android.content.Context
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.DeviceStore as ConfigStore
import com.dalveren.app.util.CcmsConfigManager
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import javax.inject.Provider

@JvmSuppressWildcards
class CcmsConfigManagerFactory<T>(val module: AppUserModule, val contextProvider: Provider<ShopeeApplication>, val userInfoProvider: Provider<UserInfo>, val configStoreProvider: Provider<ConfigStore>) : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? {
        val context = contextProvider.get() as Context
        val userInfo = userInfoProvider.get() as UserInfo
        val configStore = configStoreProvider.get() as ConfigStore
        // The manager receives the application context, while the data store is created on the
        // application instance's core context.
        val applicationContext = context.applicationContext
        val baseContext = ShopeeApplication.getInstance().coreContext
        val dataStoreProvider = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        // The !! makes a null result from create fail here with a NullPointerException instead of
        // reaching the manager.
        val store = dataStoreProvider.create(baseContext, InstanceConfig("ccmsFbz", 1, null, null))!!
        return CcmsConfigManager(applicationContext, store, configStore)
    }
}

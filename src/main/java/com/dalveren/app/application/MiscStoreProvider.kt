/*
 * Creates one object per get() call according to `$id`. Id 0 builds a DeeplinkWhitelistStore, id 1
 * a new PfbManagerImpl, and any other id an AppStatusStore. Ids 0 and 1 cast `$module` to
 * AppModule, while the last branch casts it to AppUserModule, so each id expects its own module
 * type.
 */
package com.dalveren.app.application

import com.dalveren.addon.pfbmanager.impl.PfbManagerImpl
import com.dalveren.app.appuser.AppUserModule
import com.dalveren.app.data.store.AppStatusStore
import com.dalveren.app.data.store.DeeplinkWhitelistStore
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class MiscStoreProvider (@JvmField val `$module`: Any, @JvmField val `$id`: Int) : Provider<Any> {
  override fun `get`(): Any {
    return when (`$id`) {
      0 -> {
        val baseContext = (`$module` as AppModule).application.coreContext
        val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        val store = factory.create(baseContext, InstanceConfig("deeplink_whitelist_store", 1, null, null))
        DeeplinkWhitelistStore(store!!)
      }

      1 -> {
        // Only checks the module type.
        `$module` as AppModule
        PfbManagerImpl()
      }

      else -> {
        `$module` as AppUserModule
        // Unlike id 0, this branch takes the context from the ShopeeApplication singleton rather
        // than from the module.
        val baseContext = ShopeeApplication.getInstance().coreContext
        // The store name comes from AppUserModule.buildStoreName instead of a fixed string, and
        // both store branches need DataStoreProvider.dataStoreFactory set first.
        val id = AppUserModule.buildStoreName("app_status")
        val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        val store = factory.create(baseContext, InstanceConfig(id, 1, null, null))
        AppStatusStore(store!!)
      }

    }
  }
}

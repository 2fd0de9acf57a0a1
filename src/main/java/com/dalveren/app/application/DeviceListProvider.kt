/*
 * Builds one of three objects picked by `$id`. Id 0 wraps the "device_list_config_store" data
 * store in a DeviceListStore, and id 1 returns a DefaultPrintService backed by an
 * ActivityPrintService. Any other id treats `$module` as a Provider whose get() must yield the
 * ShopeeApplication, which is handed to a new PushNotificationController. A `$module` of the wrong
 * type fails with ClassCastException.
 */
package com.dalveren.app.application

import com.dalveren.addon.printer.impl.ActivityPrintService
import com.dalveren.addon.printer.impl.DefaultPrintService
import com.dalveren.app.data.store.DeviceListStore
import com.dalveren.app.pushnotification.PushNotificationController
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class DeviceListProvider (@JvmField val `$module`: Any, @JvmField val `$id`: Int) : Provider<Any> {
  override fun `get`(): Any {
    return when (`$id`) {
      0 -> {
        val baseContext = (`$module` as AppModule).application.coreContext
        // Throws until DataStoreProvider.dataStoreFactory has been set.
        val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        val store = factory.create(baseContext, InstanceConfig("device_list_config_store", 1, null, null))
        DeviceListStore(store!!)
      }

      1 -> {
        // Only checks the module type.
        `$module` as AppModule
        DefaultPrintService(ActivityPrintService())
      }

      else -> PushNotificationController((`$module` as Provider<*>).get() as ShopeeApplication)
    }
  }
}

package com.dalveren.app.application

import com.dalveren.app.data.store.CoreDataStore
import com.dalveren.app.util.EventBusHelper
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

/**
 * $id 0 returns a new EventBusHelper on each call. Any other id builds the permission-requested
 * store, which needs DataStoreProvider.dataStoreFactory set first.
 */
class PermissionProvider (@JvmField val `$component`: AppModule, @JvmField val `$id`: Int) : Provider<Any> {
  override fun `get`(): Any {
    return when (`$id`) {
      0 -> {
        EventBusHelper()
      }

      else -> {
        val baseContext = `$component`.application.coreContext
        val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        val store = factory.create(baseContext, InstanceConfig("permissionRequestedStore", 1, null, null))
        CoreDataStore(store!!)
      }

    }
  }
}

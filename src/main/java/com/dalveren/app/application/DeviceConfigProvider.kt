/*
 * Supplies an object chosen by `$id`. Id 0 hands back the shared AnalyticsUserTracker instance,
 * and every other id opens the "device_config" data store at version 1 through DataStoreProvider's
 * factory. It then wraps that store in a new DeviceConfigStore.
 */
package com.dalveren.app.application

import com.dalveren.app.data.store.DeviceConfigStore
import com.dalveren.app.util.AnalyticsUserTracker
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class DeviceConfigProvider (@JvmField val `$component`: AppModule, @JvmField val `$id`: Int) : Provider<Any> {
  override fun `get`(): Any {
    return when (`$id`) {
      0 -> {
        val tracker = AnalyticsUserTracker.instance
        androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable @Provides method")
        tracker
      }

      else -> {
        val baseContext = `$component`.application.coreContext
        // Throws if DataStoreProvider.dataStoreFactory is unset, so data store setup must run before this
        // provider.
        val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        val store = factory.create(baseContext, InstanceConfig("device_config", 1, null, null))
        // If create returns null, `!!` throws NullPointerException here instead of building the
        // store.
        DeviceConfigStore(store!!)
      }

    }
  }
}

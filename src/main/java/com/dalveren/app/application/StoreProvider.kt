/*
 * Supplies `$id` 0 as an AuthPrefs over the ShopeeApplication's private "crossUserStatusStore"
 * SharedPreferences. Any other id gets a NotificationSoundConfigStore over the
 * "sound_config_store" data store at version 1. Only the second path relies on DataStoreProvider's
 * factory, so id 0 does not depend on data store setup.
 */
package com.dalveren.app.application

import android.content.Context
import com.dalveren.app.data.store.AuthPrefs
import com.dalveren.app.data.store.NotificationSoundConfigStore
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class StoreProvider (@JvmField val `$component`: AppModule, @JvmField val `$id`: Int) : Provider<Any> {
  override fun `get`(): Any {
    return when (`$id`) {
      0 -> {
        val sharedPreferences = ShopeeApplication.getInstance().getSharedPreferences("crossUserStatusStore", Context.MODE_PRIVATE)
        AuthPrefs(sharedPreferences)
      }

      else -> {
        val baseContext = `$component`.application.coreContext
        // Throws until DataStoreProvider.dataStoreFactory has been set.
        val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        val store = factory.create(baseContext, InstanceConfig("sound_config_store", 1, null, null))
        NotificationSoundConfigStore(store!!)
      }

    }
  }
}

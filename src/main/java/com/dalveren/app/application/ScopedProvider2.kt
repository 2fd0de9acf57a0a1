/*
 * Builds by type and hands the result back as T through an unchecked cast, so a wrong T fails
 * where the caller uses the value, not in get. Type 0 needs an AppModule source and wraps the
 * "device_stats_store" data store in a StorageStatsStore; type 1 ignores the source and builds
 * RNCrashFeaturesImpl; any other type needs an ActivityModule and returns its activity's shadow
 * container. The companion functions build the activity variant.
 */
package com.dalveren.app.application

import androidx.biometric.g0
import com.dalveren.addon.rncrashfeatures.impl.RNCrashFeaturesImpl
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.apm.rncrash.RnCrashFeaturesProvider
import com.dalveren.app.data.store.StorageStatsStore
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.common.ShadowView
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class ScopedProvider2<T>(val source: Any, val type: Int) :
  Provider<T> {
  @Suppress("UNCHECKED_CAST")
  override fun get(): T = make() as T

  private fun make(): Any? {
    return when(type) {
      0 -> {
        val baseContext = (source as AppModule).application.coreContext
        // DataStoreProvider must have a factory registered before this branch runs, or this
        // throws.
        val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
        // A null data store from the factory throws NullPointerException here.
        val dataStore = factory.create(baseContext, InstanceConfig("device_stats_store", 1, null, null))!!
        StorageStatsStore(dataStore)
      }
      1 -> RNCrashFeaturesImpl(RnCrashFeaturesProvider())
      else -> {
        val activity = (source as ActivityModule).activity
        var shadowView: ShadowView? = null
        // An activity that is not a BaseActivity leaves shadowView null.
        if (activity is BaseActivity) {
          shadowView = activity.actionBarHolder.shadowContainer
        }
        g0.c(shadowView, "Cannot return null from a non-@Nullable @Provides method")
        shadowView
      }
    }
  }

  companion object {
    /**
     * Creates the provider for the activity's shadow container.
     */
    @JvmStatic
    fun <T> ofActivity(component: ActivityModule): Provider<T> {
      // Type 2 falls into the else branch of make, which reads the shadow container from the
      // module's activity.
      return ScopedProvider2<T>(component, 2)
    }

    /** ofActivity, typed as the provider its component field holds. */
    @JvmStatic
    fun <T> create(component: ActivityModule): Provider<T> = ofActivity<T>(component)
  }
}

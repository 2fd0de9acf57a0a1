/*
 * Looks up the launch module API, preferring SpearStore and falling back to invoking the factory
 * mapped to LaunchModuleApi in SpearRegistry.FACTORIES. AppContext.isInitialized decides how a
 * failed fallback ends: an exception after init, null before.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object LaunchModuleLookup : () -> LaunchModuleApi? {
  override fun invoke(): LaunchModuleApi? {
    val launchModuleApi = (try {
      SpearStore.get(LaunchModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }) ?: if (AppContext.isInitialized) {
      SpearRegistry.FACTORIES[LaunchModuleApi::class.java]
        ?.invoke()
        ?.takeIf { it is LaunchModuleApi } as? LaunchModuleApi ?: throw RuntimeException(
          "get ${LaunchModuleApi::class.java} before init, please check your init logic, " +
            "and ensure deploy by reflect in SpearCollector"
        )
    } else {
      // Everything is caught here, including errors thrown inside the factory itself, so an early
      // caller gets null instead of a crash.
      try {
        SpearRegistry.FACTORIES[LaunchModuleApi::class.java]
          ?.invoke()
          ?.takeIf { it is LaunchModuleApi } as? LaunchModuleApi
      } catch (e: Throwable) {
        null
      }
    }
    return launchModuleApi
  }
}

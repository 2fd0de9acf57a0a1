/*
 * Finds the launch2 module API by checking SpearStore and, on a miss, building one from the
 * factory registered in SpearRegistry.FACTORIES. The result can be null only before AppContext is
 * initialized; once it is, failure to obtain a Launch2ModuleApi throws.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object Launch2ModuleLookup : () -> Launch2ModuleApi? {
  override fun invoke(): Launch2ModuleApi? {
    val launch2ModuleApi = (try {
      SpearStore.get(Launch2ModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }) ?: if (AppContext.isInitialized) {
      // Example: the store returns null, the app is initialized and there is no factory entry, so
      // the chain reaches the elvis and throws the RuntimeException.
      SpearRegistry.FACTORIES[Launch2ModuleApi::class.java]
        ?.invoke()
        ?.takeIf { it is Launch2ModuleApi } as? Launch2ModuleApi ?: throw RuntimeException(
          "get ${Launch2ModuleApi::class.java} before init, please check your init logic, " +
            "and ensure deploy by reflect in SpearCollector"
        )
    } else {
      try {
        SpearRegistry.FACTORIES[Launch2ModuleApi::class.java]
          ?.invoke()
          ?.takeIf { it is Launch2ModuleApi } as? Launch2ModuleApi
      } catch (e: Throwable) {
        null
      }
    }
    return launch2ModuleApi
  }
}

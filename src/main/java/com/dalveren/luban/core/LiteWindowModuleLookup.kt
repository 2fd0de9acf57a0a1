/*
 * Resolves the lite-window module API first from SpearStore, then from the factory registered for
 * LiteWindowModuleApi in SpearRegistry.FACTORIES. Once AppContext is initialized, failing to get a
 * LiteWindowModuleApi raises a RuntimeException; before that the lookup degrades to null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.litewindow.LiteWindowModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object LiteWindowModuleLookup : () -> LiteWindowModuleApi? {
  override fun invoke(): LiteWindowModuleApi? {
    val litewindowModuleApi = (try {
      // Any Throwable from SpearStore counts as not found, so the factory path runs.
      SpearStore.get(LiteWindowModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }) ?: if (AppContext.isInitialized) {
      SpearRegistry.FACTORIES[LiteWindowModuleApi::class.java]
        ?.invoke()
        ?.takeIf { it is LiteWindowModuleApi } as? LiteWindowModuleApi ?: throw RuntimeException(
          "get ${LiteWindowModuleApi::class.java} before init, please check your init logic, " +
            "and ensure deploy by reflect in SpearCollector"
        )
    } else {
      // Example: AppContext is not yet initialized and the factory throws, so the catch yields
      // null and invoke returns null without logging.
      try {
        SpearRegistry.FACTORIES[LiteWindowModuleApi::class.java]
          ?.invoke()
          ?.takeIf { it is LiteWindowModuleApi } as? LiteWindowModuleApi
      } catch (e: Throwable) {
        null
      }
    }
    return litewindowModuleApi
  }
}

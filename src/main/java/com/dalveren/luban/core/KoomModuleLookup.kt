/*
 * Resolves the Koom module API in up to two steps: SpearStore first, then the factory kept in
 * SpearRegistry.FACTORIES. AppContext.isInitialized decides how a miss ends: after init it is an
 * error, before init it is silently null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.koom.KoomModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object KoomModuleLookup : () -> KoomModuleApi? {
  override fun invoke(): KoomModuleApi? {
    val koomModuleApi =
      (try {
        SpearStore.get(KoomModuleApi::class.java)
      } catch (e: Throwable) {
        null
      }) ?: if (AppContext.isInitialized) {
        // Factory exceptions are not caught on this branch; a missing factory or a result that is
        // not a KoomModuleApi ends in the RuntimeException.
        SpearRegistry.FACTORIES[KoomModuleApi::class.java]
          ?.invoke()
          ?.takeIf { it is KoomModuleApi } as? KoomModuleApi ?: throw RuntimeException(
          "get ${KoomModuleApi::class.java} before init, please check your init logic, " +
            "and ensure deploy by reflect in SpearCollector"
        )
      } else {
        // Before init, a missing factory, a wrong type or any Throwable from the factory all give
        // null.
        try {
          SpearRegistry.FACTORIES[KoomModuleApi::class.java]
            ?.invoke()
            ?.takeIf { it is KoomModuleApi } as? KoomModuleApi
        } catch (e: Throwable) {
          null
        }
      }
    return koomModuleApi
  }
}

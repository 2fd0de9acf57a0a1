/*
 * Looks up the FpsModuleApi, first from SpearStore and then from the factory map in SpearRegistry,
 * and returns null when neither yields one and AppContext.isInitialized is false.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.fps.FpsModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object FpsModuleLocator : Function0<FpsModuleApi?> {
  // Falls back to the registered factory; a missing module is fatal only while the flag is set
  override fun invoke(): FpsModuleApi? =
    runCatching { SpearStore.resolve(FpsModuleApi::class.java) }.getOrNull() ?: when {
      AppContext.isInitialized -> {
        // Here a missing factory, a null product or a value of another type all reach the throw.
        SpearRegistry.FACTORIES[FpsModuleApi::class.java]?.invoke() as? FpsModuleApi
          ?: throw RuntimeException("get ${FpsModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }

      else -> runCatching {
        SpearRegistry.FACTORIES[FpsModuleApi::class.java]?.invoke() as? FpsModuleApi
      }.getOrNull()
    }
}

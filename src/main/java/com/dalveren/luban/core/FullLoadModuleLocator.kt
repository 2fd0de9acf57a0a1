/*
 * Resolves FullLoadModuleApi through SpearStore and falls back to the factory map. The nullable
 * result is null only when the flag on AppContext is false and the factory path fails.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.fullload.FullLoadModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object FullLoadModuleLocator : Function0<FullLoadModuleApi?> {
  // Falls back to the registered factory; a missing module is fatal only while the flag is set
  override fun invoke(): FullLoadModuleApi? =
    runCatching { SpearStore.resolve(FullLoadModuleApi::class.java) }.getOrNull() ?: when {
      AppContext.isInitialized -> {
        // The as? cast turns a factory result of the wrong type into null, which then triggers the
        // exception.
        SpearRegistry.FACTORIES[FullLoadModuleApi::class.java]?.invoke() as? FullLoadModuleApi
          ?: throw RuntimeException("get ${FullLoadModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }

      else -> runCatching {
        SpearRegistry.FACTORIES[FullLoadModuleApi::class.java]?.invoke() as? FullLoadModuleApi
      }.getOrNull()
    }
}

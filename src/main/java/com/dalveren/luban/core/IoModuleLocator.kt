/*
 * Obtains the IOModuleApi from SpearStore or, when that yields null or throws, from its registered
 * factory; whether a failed fallback returns null or throws depends on AppContext.isInitialized.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.io.IOModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object IoModuleLocator : Function0<IOModuleApi?> {
  // Falls back to the registered factory; a missing module is fatal only while the flag is set
  override fun invoke(): IOModuleApi? =
    runCatching { SpearStore.resolve(IOModuleApi::class.java) }.getOrNull() ?: when {
      AppContext.isInitialized -> {
        // Unlike the other branch, this call is not wrapped in runCatching, so a factory exception
        // reaches the caller.
        SpearRegistry.FACTORIES[IOModuleApi::class.java]?.invoke() as? IOModuleApi
          ?: throw RuntimeException("get ${IOModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }

      else -> runCatching {
        SpearRegistry.FACTORIES[IOModuleApi::class.java]?.invoke() as? IOModuleApi
      }.getOrNull()
    }
}

/*
 * Returns the FrameGraphModuleApi from SpearStore, or else from the factory registered under its
 * class in SpearRegistry.FACTORIES; any exception thrown by resolve is discarded.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object FrameGraphModuleLocator : Function0<FrameGraphModuleApi?> {
  // Falls back to the registered factory; a missing module is fatal only while the flag is set
  override fun invoke(): FrameGraphModuleApi? =
    runCatching { SpearStore.resolve(FrameGraphModuleApi::class.java) }.getOrNull() ?: when {
      AppContext.isInitialized -> {
        SpearRegistry.FACTORIES[FrameGraphModuleApi::class.java]?.invoke() as? FrameGraphModuleApi
          ?: throw RuntimeException("get ${FrameGraphModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }

      else -> runCatching {
        // Example: resolve throws, the flag is false and no factory exists, so the map lookup
        // gives null and invoke returns null.
        SpearRegistry.FACTORIES[FrameGraphModuleApi::class.java]?.invoke() as? FrameGraphModuleApi
      }.getOrNull()
    }
}

/*
 * Finds the ImageModuleApi by trying SpearStore first and then the ImageModuleApi entry in
 * SpearRegistry.FACTORIES, calling that factory each time this path is reached.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object ImageModuleLocator : Function0<ImageModuleApi?> {
  // Falls back to the registered factory; a missing module is fatal only while the flag is set
  override fun invoke(): ImageModuleApi? =
    runCatching { SpearStore.resolve(ImageModuleApi::class.java) }.getOrNull() ?: when {
      AppContext.isInitialized -> {
        SpearRegistry.FACTORIES[ImageModuleApi::class.java]?.invoke() as? ImageModuleApi
          ?: throw RuntimeException("get ${ImageModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }

      else -> runCatching {
        // Any exception thrown by the map lookup or the factory here is swallowed and yields null.
        SpearRegistry.FACTORIES[ImageModuleApi::class.java]?.invoke() as? ImageModuleApi
      }.getOrNull()
    }
}

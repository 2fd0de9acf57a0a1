/*
 * Looks up BlockModuleApi through SpearRegistry and, when that yields nothing, builds one from its
 * registered factory; the caller gets null only when AppContext is not yet initialized and the
 * factory is absent, fails or returns another type.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object BlockModuleLookup : () -> BlockModuleApi? {

  override fun invoke(): BlockModuleApi? {
    var spear: BlockModuleApi? = try {
      SpearRegistry.fetchBasicSpear(BlockModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }

    // A non-null registry result short-circuits, so the factory is not invoked at all.
    if (spear != null) {
      return spear
    }

    if (AppContext.isInitialized) {
      spear = SpearRegistry.FACTORIES[BlockModuleApi::class.java]?.invoke() as? BlockModuleApi
      if (spear == null) {
        throw RuntimeException("get ${BlockModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }
    } else {
      spear = try {
        SpearRegistry.FACTORIES[BlockModuleApi::class.java]?.invoke() as? BlockModuleApi
      } catch (e: Throwable) {
        null
      }
    }

    return spear
  }
}

/*
 * Returns the NonFatalModuleApi from SpearRegistry when available, otherwise from the factory
 * registered for it.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object NonFatalModuleLookup : () -> NonFatalModuleApi? {

  override fun invoke(): NonFatalModuleApi? {
    // Wrapping the fetch means even an Error thrown inside the registry only sends control on to
    // the factory path.
    var spear: NonFatalModuleApi? = try {
      SpearRegistry.fetchBasicSpear(NonFatalModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }

    if (spear != null) {
      return spear
    }

    if (AppContext.isInitialized) {
      spear = SpearRegistry.FACTORIES[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
      if (spear == null) {
        throw RuntimeException("get ${NonFatalModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }
    } else {
      // This branch mirrors the one above but converts every factory failure to null, so the
      // factory path cannot throw before initialization.
      spear = try {
        SpearRegistry.FACTORIES[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
      } catch (e: Throwable) {
        null
      }
    }

    return spear
  }
}

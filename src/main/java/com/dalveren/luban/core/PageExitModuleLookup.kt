/*
 * Looks up PageExitModuleApi in two steps, registry first and registered factory second, and lets
 * AppContext.isInitialized decide whether a factory miss is an exception or a null return.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.pageexit.PageExitModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object PageExitModuleLookup : () -> PageExitModuleApi? {

  override fun invoke(): PageExitModuleApi? {
    var spear: PageExitModuleApi? = try {
      SpearRegistry.fetchBasicSpear(PageExitModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }

    if (spear != null) {
      return spear
    }

    // Example: initialized with no FACTORIES entry gives RuntimeException; not initialized with no
    // entry gives null.
    if (AppContext.isInitialized) {
      spear = SpearRegistry.FACTORIES[PageExitModuleApi::class.java]?.invoke() as? PageExitModuleApi
      if (spear == null) {
        throw RuntimeException("get ${PageExitModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }
    } else {
      spear = try {
        SpearRegistry.FACTORIES[PageExitModuleApi::class.java]?.invoke() as? PageExitModuleApi
      } catch (e: Throwable) {
        null
      }
    }

    // Reached only with the factory's result, which can be null only on the uninitialized path.
    return spear
  }
}

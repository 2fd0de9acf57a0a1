/*
 * Returns the CustomModuleApi, trying the registry's fetchBasicSpear first and the FACTORIES entry
 * for CustomModuleApi second.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

/**
 * Declared as a function object so it can be passed wherever a nullable CustomModuleApi supplier
 * is needed.
 */
object CustomModuleLookup : () -> CustomModuleApi? {

  override fun invoke(): CustomModuleApi? {
    var spear: CustomModuleApi? = try {
      SpearRegistry.fetchBasicSpear(CustomModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }

    if (spear != null) {
      return spear
    }

    // Once AppContext is initialized, a null here raises RuntimeException instead of returning
    // null, and exceptions from the factory also escape.
    if (AppContext.isInitialized) {
      spear = SpearRegistry.FACTORIES[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
      if (spear == null) {
        throw RuntimeException("get ${CustomModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }
    } else {
      spear = try {
        SpearRegistry.FACTORIES[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
      } catch (e: Throwable) {
        null
      }
    }

    return spear
  }
}

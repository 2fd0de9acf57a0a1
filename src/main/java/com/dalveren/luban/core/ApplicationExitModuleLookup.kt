/*
 * Resolves the ApplicationExitModuleApi instance: a registry fetch is tried first with every
 * Throwable treated as a miss, then the registered factory is called directly, and whether a
 * failed factory lookup throws or returns null depends on AppContext.isInitialized.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.applicationexit.ApplicationExitModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object ApplicationExitModuleLookup : () -> ApplicationExitModuleApi? {

  override fun invoke(): ApplicationExitModuleApi? {
    // Catching Throwable rather than Exception also hides Errors, so the factory fallback below
    // still runs.
    var spear: ApplicationExitModuleApi? = try {
      SpearRegistry.fetchBasicSpear(ApplicationExitModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }

    if (spear != null) {
      return spear
    }

    if (AppContext.isInitialized) {
      // A missing FACTORIES entry and a result of another type both become null here, through ?.
      // and as?.
      spear = SpearRegistry.FACTORIES[ApplicationExitModuleApi::class.java]?.invoke() as? ApplicationExitModuleApi
      if (spear == null) {
        throw RuntimeException("get ${ApplicationExitModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }
    } else {
      spear = try {
        SpearRegistry.FACTORIES[ApplicationExitModuleApi::class.java]?.invoke() as? ApplicationExitModuleApi
      } catch (e: Throwable) {
        null
      }
    }

    return spear
  }
}

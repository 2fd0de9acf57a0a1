/*
 * Provides PageLoadingModuleApi by asking SpearRegistry.fetchBasicSpear and, on a null or failed
 * fetch, invoking the factory stored under PageLoadingModuleApi in SpearRegistry.FACTORIES.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.pageloading.PageLoadingModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object PageLoadingModuleLookup : () -> PageLoadingModuleApi? {

  override fun invoke(): PageLoadingModuleApi? {
    // Declared as var because the factory result below reuses the same variable.
    var spear: PageLoadingModuleApi? = try {
      SpearRegistry.fetchBasicSpear(PageLoadingModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }

    if (spear != null) {
      return spear
    }

    if (AppContext.isInitialized) {
      // The factory is called without a try here, so its own exceptions reach the caller alongside
      // the RuntimeException for a null result.
      spear = SpearRegistry.FACTORIES[PageLoadingModuleApi::class.java]?.invoke() as? PageLoadingModuleApi
      if (spear == null) {
        throw RuntimeException("get ${PageLoadingModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }
    } else {
      spear = try {
        SpearRegistry.FACTORIES[PageLoadingModuleApi::class.java]?.invoke() as? PageLoadingModuleApi
      } catch (e: Throwable) {
        null
      }
    }

    return spear
  }
}

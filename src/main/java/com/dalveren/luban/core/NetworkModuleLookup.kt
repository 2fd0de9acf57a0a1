/*
 * Resolves NetworkModuleApi through SpearRegistry with a factory fallback; the fallback's failures
 * are fatal after AppContext initialization and silently null before it.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object NetworkModuleLookup : () -> NetworkModuleApi? {

  override fun invoke(): NetworkModuleApi? {
    var spear: NetworkModuleApi? = try {
      SpearRegistry.fetchBasicSpear(NetworkModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }

    if (spear != null) {
      return spear
    }

    if (AppContext.isInitialized) {
      // FACTORIES is keyed by the interface's Class; ?.invoke() skips the call when no factory is
      // registered, and as? rejects a result of another type.
      spear = SpearRegistry.FACTORIES[NetworkModuleApi::class.java]?.invoke() as? NetworkModuleApi
      if (spear == null) {
        throw RuntimeException("get ${NetworkModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }
    } else {
      spear = try {
        SpearRegistry.FACTORIES[NetworkModuleApi::class.java]?.invoke() as? NetworkModuleApi
      } catch (e: Throwable) {
        null
      }
    }

    return spear
  }
}

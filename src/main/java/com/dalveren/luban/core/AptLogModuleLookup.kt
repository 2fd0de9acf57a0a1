/*
 * Supplies the AptLogModuleApi on demand, preferring the registry's fetchBasicSpear result and
 * falling back to the factory kept in SpearRegistry.FACTORIES for that interface.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object AptLogModuleLookup : () -> AptLogModuleApi? {

  override fun invoke(): AptLogModuleApi? {
    var spear: AptLogModuleApi? = try {
      SpearRegistry.fetchBasicSpear(AptLogModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }

    if (spear != null) {
      return spear
    }

    // After init, a missing or mistyped factory result is fatal, and exceptions thrown by the
    // factory itself propagate uncaught.
    if (AppContext.isInitialized) {
      spear = SpearRegistry.FACTORIES[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
      if (spear == null) {
        throw RuntimeException("get ${AptLogModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }
    } else {
      spear = try {
        SpearRegistry.FACTORIES[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
      } catch (e: Throwable) {
        null
      }
    }

    return spear
  }
}

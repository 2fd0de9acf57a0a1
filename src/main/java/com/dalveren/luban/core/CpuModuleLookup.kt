/*
 * Resolves CpuModuleApi from SpearRegistry, first through fetchBasicSpear and then through its
 * FACTORIES entry.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.cpu.CpuModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object CpuModuleLookup : () -> CpuModuleApi? {

  override fun invoke(): CpuModuleApi? {
    // Errors from the registry fetch are discarded and treated the same as a null result.
    var spear: CpuModuleApi? = try {
      SpearRegistry.fetchBasicSpear(CpuModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }

    if (spear != null) {
      return spear
    }

    if (AppContext.isInitialized) {
      spear = SpearRegistry.FACTORIES[CpuModuleApi::class.java]?.invoke() as? CpuModuleApi
      if (spear == null) {
        throw RuntimeException("get ${CpuModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }
    } else {
      // Before AppContext is initialized the factory call is best-effort: any Throwable it raises
      // becomes null, so callers must handle a null module.
      spear = try {
        SpearRegistry.FACTORIES[CpuModuleApi::class.java]?.invoke() as? CpuModuleApi
      } catch (e: Throwable) {
        null
      }
    }

    return spear
  }
}

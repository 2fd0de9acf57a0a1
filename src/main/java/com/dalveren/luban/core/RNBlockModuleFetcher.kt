/*
 * Registers RNBlockModuleApi against the RNBlockModule class name and returns what SpearRegistry
 * then holds for it, or a new RNBlockModuleApiImpl when that is null, so callers always get a
 * non-null module.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.rnblock.RNBlockModuleApi
import com.dalveren.luban.api.rnblock.RNBlockModuleApiImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearRegistry

object RNBlockModuleFetcher : () -> RNBlockModuleApi {

  override fun invoke(): RNBlockModuleApi {
    ServiceRegistrar.registerService(
      RNBlockModuleApi::class.java,
      "com.dalveren.luban.module.rnblock.business.RNBlockModule",
      ::RNBlockModuleApiImpl
    )
    val spear = SpearRegistry.fetchBasicSpear(RNBlockModuleApi::class.java)
    if (spear != null) {
      if (LLog.debugEnabled) {
        LLog.debug("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.rnblock.business.RNBlockModule")
      }
      // A registry hit is returned as is; only the null case creates a separate
      // RNBlockModuleApiImpl instance.
      return spear
    }
    // registration produced nothing, fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return RNBlockModuleApiImpl()
  }
}

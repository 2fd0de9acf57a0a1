/*
 * Obtains a KoomModuleApi by registering the KoomModule class name under KoomModuleApi and then
 * fetching it from SpearRegistry, with a new NoOpKoomModuleApi as the result when the fetch
 * returns null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.koom.KoomModuleApi
import com.dalveren.luban.api.koom.NoOpKoomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearRegistry

object KoomModuleFetcher : () -> KoomModuleApi {

  override fun invoke(): KoomModuleApi {
    // Nothing here catches exceptions: a throw from registerService or fetchBasicSpear reaches the
    // caller.
    ServiceRegistrar.registerService(
      KoomModuleApi::class.java,
      "com.dalveren.luban.module.koom.business.KoomModule",
      ::NoOpKoomModuleApi
    )
    val spear = SpearRegistry.fetchBasicSpear(KoomModuleApi::class.java)
    if (spear != null) {
      // The debug message is logged only when LLog.debugEnabled is true.
      if (LLog.debugEnabled) {
        LLog.debug("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.koom.business.KoomModule")
      }
      return spear
    }
    // registration produced nothing, fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return NoOpKoomModuleApi()
  }
}

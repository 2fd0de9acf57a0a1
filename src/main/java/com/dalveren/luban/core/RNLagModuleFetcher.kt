/*
 * Fetches RNLagModuleApi after registering the RNLagModule class name with NoopRNLagModuleApi as
 * the constructor reference, falling back to a new NoopRNLagModuleApi when the registry returns
 * null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.rnlag.NoopRNLagModuleApi
import com.dalveren.luban.api.rnlag.RNLagModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearRegistry

object RNLagModuleFetcher : () -> RNLagModuleApi {

  override fun invoke(): RNLagModuleApi {
    // Called on every invoke, so repeated lookups register the same interface again each time.
    ServiceRegistrar.registerService(
      RNLagModuleApi::class.java,
      "com.dalveren.luban.module.rnlag.business.RNLagModule",
      ::NoopRNLagModuleApi
    )
    val spear = SpearRegistry.fetchBasicSpear(RNLagModuleApi::class.java)
    if (spear != null) {
      // Debug logging is gated by LLog.debugEnabled, whereas the warning on the fallback path is
      // logged unconditionally.
      if (LLog.debugEnabled) {
        LLog.debug("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.rnlag.business.RNLagModule")
      }
      return spear
    }
    // registration produced nothing, fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return NoopRNLagModuleApi()
  }
}

/*
 * Registers the launch2 module's implementation class name with a Launch2ImageFactory as fallback,
 * then asks SpearStore for the module. A non-null result is returned; a null result is logged as a
 * warning and replaced by what that factory's call() returns.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

object Launch2ModuleFetcher : () -> Any {
  override fun invoke(): Any {
    val noopFactory = Launch2ImageFactory(0)
    ServiceRegistrar.register(
      Launch2ModuleApi::class.java,
      "com.dalveren.luban.module.launch2.business.Launch2Module",
      noopFactory
    )
    // Not wrapped in try, so a failing store lookup escapes invoke.
    val module = SpearStore.get(Launch2ModuleApi::class.java)
    if (module != null) {
      if (LLog.debugEnabled) {
        LLog.debug("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.launch2.business.Launch2Module")
      }
      return module
    }
    // Nothing registered: fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return noopFactory.call()
  }
}

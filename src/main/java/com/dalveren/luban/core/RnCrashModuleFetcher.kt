/*
 * Registers the RnCrash module's implementation class name along with a FpsRnCrashFactory, then
 * reads the module from SpearStore. When the store returns non-null, that module is returned;
 * otherwise a warning is logged and the result of the factory's call() is returned.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.rncrash.RnCrashModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

object RnCrashModuleFetcher : () -> Any {
  override fun invoke(): Any {
    // Held locally so register and the fallback use one object.
    val noopFactory = FpsRnCrashFactory(1)
    ServiceRegistrar.register(
      RnCrashModuleApi::class.java,
      "com.dalveren.luban.module.rncrash.business.RnCrashModule",
      noopFactory
    )
    val module = SpearStore.get(RnCrashModuleApi::class.java)
    if (module != null) {
      if (LLog.debugEnabled) {
        LLog.debug("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.rncrash.business.RnCrashModule")
      }
      return module
    }
    // Nothing registered: fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return noopFactory.call()
  }
}

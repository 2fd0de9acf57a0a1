/*
 * Registers the ANR module's implementation class name with a fallback factory, then reads the
 * module back from SpearStore. A non-null stored module is returned as is; otherwise the fallback
 * value comes from calling that same factory.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

object AnrModuleFetcher : () -> Any {
  override fun invoke(): Any {
    val noopFactory = CustomAnrFactory(1)
    ServiceRegistrar.register(
      AnrModuleApi::class.java,
      "com.dalveren.luban.module.anr.business.AnrModule",
      noopFactory
    )
    // Read only after register has run; an exception thrown here is not caught and reaches the
    // caller.
    val module = SpearStore.get(AnrModuleApi::class.java)
    if (module != null) {
      if (LLog.debugEnabled) {
        LLog.debug("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.anr.business.AnrModule")
      }
      return module
    }
    // Nothing registered: fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return noopFactory.call()
  }
}

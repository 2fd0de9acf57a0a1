/*
 * Registers the focus-window module's implementation class name along with a
 * FocusWindowStorageFactory, then reads the module from SpearStore. The stored module is returned
 * when present; otherwise the same factory object is called for the fallback value.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

object FocusWindowModuleFetcher : () -> Any {
  override fun invoke(): Any {
    // Kept in a local so the one instance serves both as the registered factory and as the
    // fallback source below.
    val noopFactory = FocusWindowStorageFactory(0)
    ServiceRegistrar.register(
      FocusWindowModuleApi::class.java,
      "com.dalveren.luban.module.focuswindow.business.FocusWindowModule",
      noopFactory
    )
    val module = SpearStore.get(FocusWindowModuleApi::class.java)
    if (module != null) {
      if (LLog.debugEnabled) {
        LLog.debug(
          "SpearHelper",
          "[fetchSpear] register com.dalveren.luban.module.focuswindow.business.FocusWindowModule"
        )
      }
      return module
    }
    // Nothing registered: fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return noopFactory.call()
  }
}

/*
 * Registers the lite-window module's implementation class name with a lambda that creates
 * LiteWindowModuleApiImpl, then reads the module from SpearStore. If the store returns null, a
 * warning is logged and a new LiteWindowModuleApiImpl is constructed here directly, not by
 * invoking the registered lambda.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.litewindow.LiteWindowModuleApiImpl
import com.dalveren.luban.api.litewindow.LiteWindowModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

object LiteWindowModuleFetcher : () -> Any {
  override fun invoke(): Any {
    ServiceRegistrar.register(
      LiteWindowModuleApi::class.java,
      "com.dalveren.luban.module.litewindow.business.LiteWindowModule",
      { LiteWindowModuleApiImpl() }
    )
    // Checked only after register has returned.
    val module = SpearStore.get(LiteWindowModuleApi::class.java)
    if (module != null) {
      if (LLog.debugEnabled) {
        LLog.debug(
          "SpearHelper",
          "[fetchSpear] register com.dalveren.luban.module.litewindow.business.LiteWindowModule"
        )
      }
      return module
    }
    // Nothing registered: fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return LiteWindowModuleApiImpl()
  }
}

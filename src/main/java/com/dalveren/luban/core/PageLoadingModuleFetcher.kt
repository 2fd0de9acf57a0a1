/*
 * Registers the page-loading module's implementation class name with a lambda creating
 * PageLoadingModuleApiImpl, then fetches the module from SpearStore. A stored module is returned
 * directly; a null lookup logs a warning and returns a new PageLoadingModuleApiImpl made here.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.pageloading.PageLoadingModuleApi
import com.dalveren.luban.api.pageloading.PageLoadingModuleApiImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

object PageLoadingModuleFetcher : () -> Any {
  override fun invoke(): Any {
    ServiceRegistrar.register(
      PageLoadingModuleApi::class.java,
      "com.dalveren.luban.module.pageloading.business.PageLoadingModule",
      { PageLoadingModuleApiImpl() }
    )
    // A lookup exception is not caught and leaves invoke without any fallback.
    val module = SpearStore.get(PageLoadingModuleApi::class.java)
    if (module != null) {
      if (LLog.debugEnabled) {
        LLog.debug(
          "SpearHelper",
          "[fetchSpear] register com.dalveren.luban.module.pageloading.business.PageLoadingModule"
        )
      }
      return module
    }
    // Nothing registered: fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return PageLoadingModuleApiImpl()
  }
}

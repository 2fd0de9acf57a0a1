/*
 * Registers UIModuleApi with ServiceRegistrar and returns the instance SpearRegistry then
 * supplies, or a new UIModuleApiImpl if it supplies null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.api.ui.UIModuleApiImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearRegistry

/**
 * Unlike the nullable lookups, this supplier returns non-null UIModuleApi, which the fallback at
 * the end guarantees.
 */
object UIModuleFetcher : () -> UIModuleApi {

  override fun invoke(): UIModuleApi {
    ServiceRegistrar.registerService(
      UIModuleApi::class.java,
      "com.dalveren.luban.module.ui.business.UIModule",
      ::UIModuleApiImpl
    )
    // Neither this call nor the registration is wrapped in try, so their exceptions propagate.
    val spear = SpearRegistry.fetchBasicSpear(UIModuleApi::class.java)
    if (spear != null) {
      if (LLog.debugEnabled) {
        LLog.debug("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.ui.business.UIModule")
      }
      return spear
    }
    // registration produced nothing, fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return UIModuleApiImpl()
  }
}

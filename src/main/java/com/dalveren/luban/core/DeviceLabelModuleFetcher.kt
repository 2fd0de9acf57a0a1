/*
 * Registers DeviceLabelModuleApi with ServiceRegistrar and then reads it back from SpearRegistry,
 * returning a fresh DeviceLabelModuleApiImpl when the registry still has nothing, so the result is
 * never null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.devicelabel.DeviceLabelModuleApi
import com.dalveren.luban.api.devicelabel.DeviceLabelModuleApiImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearRegistry

object DeviceLabelModuleFetcher : () -> DeviceLabelModuleApi {

  override fun invoke(): DeviceLabelModuleApi {
    // Registration runs on every invoke; the arguments are the interface, the implementation class
    // name as a string, and a constructor reference to DeviceLabelModuleApiImpl.
    ServiceRegistrar.registerService(
      DeviceLabelModuleApi::class.java,
      "com.dalveren.luban.module.devicelabel.business.DeviceLabelModule",
      ::DeviceLabelModuleApiImpl
    )
    val spear = SpearRegistry.fetchBasicSpear(DeviceLabelModuleApi::class.java)
    if (spear != null) {
      if (LLog.debugEnabled) {
        LLog.debug("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.devicelabel.business.DeviceLabelModule")
      }
      return spear
    }
    // registration produced nothing, fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return DeviceLabelModuleApiImpl()
  }
}

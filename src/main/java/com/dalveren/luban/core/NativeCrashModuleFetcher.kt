/*
 * Registers the native-crash module's implementation class name with a lambda building
 * NativeCrashModuleApiImpl, then tries SpearStore. A non-null stored module is returned after an
 * optional debug log; otherwise a warning is logged and a newly built NativeCrashModuleApiImpl
 * stands in.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.nativecrash.NativeCrashModuleApiImpl
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

object NativeCrashModuleFetcher : () -> Any {
  override fun invoke(): Any {
    ServiceRegistrar.register(
      NativeCrashModuleApi::class.java,
      "com.dalveren.luban.module.nativecrash.business.NativeCrashModule",
      { NativeCrashModuleApiImpl() }
    )
    val module = SpearStore.get(NativeCrashModuleApi::class.java)
    if (module != null) {
      if (LLog.debugEnabled) {
        LLog.debug(
          "SpearHelper",
          "[fetchSpear] register com.dalveren.luban.module.nativecrash.business.NativeCrashModule"
        )
      }
      return module
    }
    // Nothing registered: fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    // Built fresh on every call that reaches this path.
    return NativeCrashModuleApiImpl()
  }
}

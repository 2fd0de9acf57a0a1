/*
 * Registers the launch module's implementation class name together with a LaunchNetworkFactory,
 * then looks the module up in SpearStore. The stored module is returned when non-null; otherwise a
 * warning is logged and the factory's call() result is returned instead.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

object LaunchModuleFetcher : () -> Any {
  override fun invoke(): Any {
    val noopFactory = LaunchNetworkFactory(0)
    ServiceRegistrar.register(
      LaunchModuleApi::class.java,
      "com.dalveren.luban.module.launch.business.LaunchModule",
      noopFactory
    )
    val module = SpearStore.get(LaunchModuleApi::class.java)
    if (module != null) {
      // The debug message is built only when debug logging is on.
      if (LLog.debugEnabled) {
        LLog.debug("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.launch.business.LaunchModule")
      }
      return module
    }
    // Nothing registered: fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return noopFactory.call()
  }
}

/*
 * Registers the native-leak module's implementation class name with an AlbumUriLoader instance as
 * its factory, then queries SpearStore. The stored module is returned when present; if not, the
 * same AlbumUriLoader object's call() result is returned after a warning.
 */
package com.dalveren.luban.core

import com.dalveren.app.camera.AlbumUriLoader
import com.dalveren.luban.api.nativeleak.NativeLeakModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

object NativeLeakModuleFetcher : () -> Any {
  override fun invoke(): Any {
    // One instance is shared by the register call and the fallback below.
    val noopFactory = AlbumUriLoader(1)
    ServiceRegistrar.register(
      NativeLeakModuleApi::class.java,
      "com.dalveren.luban.module.nativeleak.business.NativeLeakModule",
      noopFactory
    )
    val module = SpearStore.get(NativeLeakModuleApi::class.java)
    if (module != null) {
      if (LLog.debugEnabled) {
        LLog.debug(
          "SpearHelper",
          "[fetchSpear] register com.dalveren.luban.module.nativeleak.business.NativeLeakModule"
        )
      }
      return module
    }
    // Nothing registered: fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    return noopFactory.call()
  }
}

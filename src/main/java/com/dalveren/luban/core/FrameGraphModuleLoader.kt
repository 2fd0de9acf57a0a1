/*
 * Provides a FrameGraphModuleApi by registering the interface with its module class name and the
 * FrameGraphModuleNoop constructor, then resolving it from SpearStore; the result is never null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphModuleNoop
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object FrameGraphModuleLoader : Function0<FrameGraphModuleApi> {
  override fun invoke(): FrameGraphModuleApi {
    ServiceRegistrar.register(
      FrameGraphModuleApi::class.java,
      "com.dalveren.luban.module.framegraph.business.FrameGraphModule",
      ::FrameGraphModuleNoop
    )
    // If resolve returns null after registration, a new FrameGraphModuleNoop is built below on
    // every such call.
    val spear = SpearStore.resolve(FrameGraphModuleApi::class.java)
    if (spear != null) {
      if (LLog.isDebug) {
        LLog.d("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.framegraph.business.FrameGraphModule")
      }
      return spear
    }
    // Registration produced nothing, hand out the no-op implementation
    LLog.w("SpearHelper", "[fetchSpear] empty after register, return noop")
    return FrameGraphModuleNoop()
  }
}

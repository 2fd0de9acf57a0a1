/*
 * Registers the block module's implementation class name with a lambda that builds
 * BlockModuleApiImpl, then fetches the module from SpearStore. A stored module wins; when the
 * store gives null, a fresh BlockModuleApiImpl is built directly rather than through the
 * registered lambda.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockModuleApiImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

object BlockModuleFetcher : () -> Any {
  override fun invoke(): Any {
    ServiceRegistrar.register(
      BlockModuleApi::class.java,
      "com.dalveren.luban.module.block.business.BlockModule",
      { BlockModuleApiImpl() }
    )
    val module = SpearStore.get(BlockModuleApi::class.java)
    if (module != null) {
      if (LLog.debugEnabled) {
        LLog.debug("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.block.business.BlockModule")
      }
      return module
    }
    // Nothing registered: fall back to the no-op implementation
    LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
    // Each fallback call creates a new instance; nothing caches it between invocations.
    return BlockModuleApiImpl()
  }
}

/*
 * Builds an AptLogModuleApi on demand. Each call registers the interface with a module class name
 * and a fallback constructor, then asks SpearStore for the instance. A resolved value is returned
 * as it is; otherwise a fresh AptLogModuleApiImpl is returned, so callers never receive null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogModuleApiImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object AptLogModuleLoader : Function0<AptLogModuleApi> {
  override fun invoke(): AptLogModuleApi {
    ServiceRegistrar.register(
      AptLogModuleApi::class.java,
      "com.dalveren.luban.module.aptlog.AptLogModule",
      ::AptLogModuleApiImpl
    )
    val spear = SpearStore.resolve(AptLogModuleApi::class.java)
    if (spear != null) {
      if (LLog.isDebug) {
        LLog.d("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.aptlog.AptLogModule")
      }
      return spear
    }
    // Registration produced nothing, hand out the no-op implementation
    LLog.w("SpearHelper", "[fetchSpear] empty after register, return noop")
    return AptLogModuleApiImpl()
  }
}

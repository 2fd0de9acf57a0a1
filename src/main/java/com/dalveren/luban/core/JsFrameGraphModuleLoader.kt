/*
 * Creates the JSFrameGraphModuleApi on demand by registering the interface with its module class
 * name and the NoOpJSFrameGraphModuleApi constructor, then resolving it from SpearStore.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.api.jsframegraph.NoOpJSFrameGraphModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object JsFrameGraphModuleLoader : Function0<JSFrameGraphModuleApi> {
  override fun invoke(): JSFrameGraphModuleApi {
    ServiceRegistrar.register(
      JSFrameGraphModuleApi::class.java,
      "com.dalveren.luban.module.jsframegraph.business.JSFrameGraphModule",
      ::NoOpJSFrameGraphModuleApi
    )
    // A stored instance wins. The warning and the NoOpJSFrameGraphModuleApi fallback below are
    // reached only when resolve returns null, and a new fallback is built on each such call.
    val spear = SpearStore.resolve(JSFrameGraphModuleApi::class.java)
    if (spear != null) {
      if (LLog.isDebug) {
        LLog.d("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.jsframegraph.business.JSFrameGraphModule")
      }
      return spear
    }
    // Registration produced nothing, hand out the no-op implementation
    LLog.w("SpearHelper", "[fetchSpear] empty after register, return noop")
    return NoOpJSFrameGraphModuleApi()
  }
}

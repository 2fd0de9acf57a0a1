/*
 * Returns the Lcp module API from SpearStore when it can, otherwise from the factory stored under
 * LcpModuleApi in SpearRegistry.FACTORIES. Store errors count as a miss; after AppContext init an
 * unusable factory result throws, before init it becomes null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object LcpModuleLookup : () -> LcpModuleApi? {
  override fun invoke(): LcpModuleApi? {
    val lcpModuleApi = (try {
      SpearStore.get(LcpModuleApi::class.java)
    } catch (e: Throwable) {
      null
    }) ?: if (AppContext.isInitialized) {
      // takeIf and the safe cast both reject an object of another type, turning it into null so
      // the elvis throws.
      SpearRegistry.FACTORIES[LcpModuleApi::class.java]
        ?.invoke()
        ?.takeIf { it is LcpModuleApi } as? LcpModuleApi ?: throw RuntimeException(
          "get ${LcpModuleApi::class.java} before init, please check your init logic, " +
            "and ensure deploy by reflect in SpearCollector"
        )
    } else {
      try {
        SpearRegistry.FACTORIES[LcpModuleApi::class.java]
          ?.invoke()
          ?.takeIf { it is LcpModuleApi } as? LcpModuleApi
      } catch (e: Throwable) {
        null
      }
    }
    return lcpModuleApi
  }
}

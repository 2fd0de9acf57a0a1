/*
 * Supplies the DenominatorReportModuleApi instance: each call registers the interface against its
 * module class name and a fallback constructor, then resolves it through SpearStore.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.denominatorreport.DenominatorReportModuleApi
import com.dalveren.luban.api.denominatorreport.DenominatorReportModuleApiImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object DenominatorReportModuleLoader : Function0<DenominatorReportModuleApi> {
  override fun invoke(): DenominatorReportModuleApi {
    ServiceRegistrar.register(
      DenominatorReportModuleApi::class.java,
      "com.dalveren.luban.module.denominatorreport.business.DenominatorReportModule",
      ::DenominatorReportModuleApiImpl
    )
    // Resolution runs only after the registration call. A non-null result is returned directly,
    // while null falls through to the DenominatorReportModuleApiImpl fallback, so the function
    // never returns null.
    val spear = SpearStore.resolve(DenominatorReportModuleApi::class.java)
    if (spear != null) {
      if (LLog.isDebug) {
        LLog.d("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.denominatorreport.business.DenominatorReportModule")
      }
      return spear
    }
    // Registration produced nothing, hand out the no-op implementation
    LLog.w("SpearHelper", "[fetchSpear] empty after register, return noop")
    return DenominatorReportModuleApiImpl()
  }
}

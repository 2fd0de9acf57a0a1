/*
 * Looks up a DenominatorReportModuleApi on each invoke(). It tries SpearRegistry.fetchSpear first,
 * then the factory kept in SpearRegistry.FACTORIES for that class. Debuggable builds fail loudly
 * when both miss, and release builds settle for null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.denominatorreport.DenominatorReportModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object DenominatorReportModuleProvider : () -> DenominatorReportModuleApi? by ({
    /**
     * Any Throwable from the fetch counts as a miss, so the factory path runs next.
     */
    var spear: DenominatorReportModuleApi? = try {
        SpearRegistry.fetchSpear(DenominatorReportModuleApi::class.java)
    } catch (e: Throwable) {
        null
    }
    if (spear == null) {
        if (AppContext.isDebuggable) {
            // a module missing in debug builds means it was fetched before init
            spear = SpearRegistry.FACTORIES[DenominatorReportModuleApi::class.java]?.invoke() as? DenominatorReportModuleApi
                ?: throw RuntimeException("get ${DenominatorReportModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            // A missing factory, a thrown error or a result of another type all yield null here.
            spear = try {
                SpearRegistry.FACTORIES[DenominatorReportModuleApi::class.java]?.invoke() as? DenominatorReportModuleApi
            } catch (e: Throwable) {
                null
            }
        }
    }
    spear
})

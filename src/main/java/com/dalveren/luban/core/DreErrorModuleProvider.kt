/*
 * Obtains a DreErrorModuleApi on each invoke() from SpearRegistry.fetchSpear, with the class's
 * entry in SpearRegistry.FACTORIES as a second source. The two build types differ only in how a
 * final miss is handled.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.dreerror.DreErrorModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object DreErrorModuleProvider : () -> DreErrorModuleApi? by ({
    var spear: DreErrorModuleApi? = try {
        SpearRegistry.fetchSpear(DreErrorModuleApi::class.java)
    } catch (e: Throwable) {
        null
    }
    /**
     * This branch is reached when fetchSpear returned null or threw. For example, a class with no
     * FACTORIES entry gives null from the lookup, which throws in a debuggable build and returns
     * null otherwise.
     */
    if (spear == null) {
        if (AppContext.isDebuggable) {
            // a module missing in debug builds means it was fetched before init
            spear = SpearRegistry.FACTORIES[DreErrorModuleApi::class.java]?.invoke() as? DreErrorModuleApi
                ?: throw RuntimeException("get ${DreErrorModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            spear = try {
                SpearRegistry.FACTORIES[DreErrorModuleApi::class.java]?.invoke() as? DreErrorModuleApi
            } catch (e: Throwable) {
                null
            }
        }
    }
    spear
})

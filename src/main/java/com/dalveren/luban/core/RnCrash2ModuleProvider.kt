/*
 * Resolves an RnCrash2ModuleApi per invoke(), falling back from fetchSpear to the factory stored
 * under the class in SpearRegistry.FACTORIES. Only a release build can hand back null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object RnCrash2ModuleProvider : () -> RnCrash2ModuleApi? by ({
    /**
     * A Throwable from the fetch is treated like a null result, so the factory is consulted next.
     */
    var spear: RnCrash2ModuleApi? = try {
        SpearRegistry.fetchSpear(RnCrash2ModuleApi::class.java)
    } catch (e: Throwable) {
        null
    }
    if (spear == null) {
        if (AppContext.isDebuggable) {
            // a module missing in debug builds means it was fetched before init
            spear = SpearRegistry.FACTORIES[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
                ?: throw RuntimeException("get ${RnCrash2ModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            // In a release build a missing, throwing or mistyped factory all make this provider
            // return null.
            spear = try {
                SpearRegistry.FACTORIES[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
            } catch (e: Throwable) {
                null
            }
        }
    }
    spear
})

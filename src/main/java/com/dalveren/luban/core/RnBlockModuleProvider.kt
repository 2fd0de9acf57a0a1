/*
 * Supplies an RNBlockModuleApi on every invoke(), first from SpearRegistry.fetchSpear and then
 * from the factory in SpearRegistry.FACTORIES. A final miss throws in a debuggable build and
 * returns null in a release build.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.rnblock.RNBlockModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object RnBlockModuleProvider: Function0<RNBlockModuleApi?> by ({
    var spear: RNBlockModuleApi? = try {
        SpearRegistry.fetchSpear(RNBlockModuleApi::class.java)
    } catch (e: Throwable) {
        null
    }
    if (spear == null) {
        if (AppContext.isDebuggable) {
            // a module missing in debug builds means it was fetched before init
            spear = SpearRegistry.FACTORIES[RNBlockModuleApi::class.java]?.invoke() as? RNBlockModuleApi
                ?: throw RuntimeException("get ${RNBlockModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            // Factory failures are caught here, unlike in the debuggable branch above. A throw and
            // a wrong-typed result both end as null.
            spear = try {
                SpearRegistry.FACTORIES[RNBlockModuleApi::class.java]?.invoke() as? RNBlockModuleApi
            } catch (e: Throwable) {
                null
            }
        }
    }
    spear
})

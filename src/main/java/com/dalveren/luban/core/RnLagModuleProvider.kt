/*
 * Gets an RNLagModuleApi per invoke() from fetchSpear, or failing that from the factory in
 * SpearRegistry.FACTORIES. A debuggable build throws on a total miss, and a release build returns
 * null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.rnlag.RNLagModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object RnLagModuleProvider: Function0<RNLagModuleApi?> by ({
    var spear: RNLagModuleApi? = try {
        SpearRegistry.fetchSpear(RNLagModuleApi::class.java)
    } catch (e: Throwable) {
        null
    }
    /**
     * Here the fetch produced nothing or threw. The choice between throwing and returning null
     * depends solely on AppContext.isDebuggable.
     */
    if (spear == null) {
        if (AppContext.isDebuggable) {
            // a module missing in debug builds means it was fetched before init
            spear = SpearRegistry.FACTORIES[RNLagModuleApi::class.java]?.invoke() as? RNLagModuleApi
                ?: throw RuntimeException("get ${RNLagModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            spear = try {
                SpearRegistry.FACTORIES[RNLagModuleApi::class.java]?.invoke() as? RNLagModuleApi
            } catch (e: Throwable) {
                null
            }
        }
    }
    spear
})

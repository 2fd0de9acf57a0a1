/*
 * Looks up an RnCrashModuleApi on each call, trying fetchSpear and then the class's
 * SpearRegistry.FACTORIES entry. The debuggable and release builds diverge only when both come up
 * empty.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.rncrash.RnCrashModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object RnCrashModuleProvider: Function0<RnCrashModuleApi?> by ({
    var spear: RnCrashModuleApi? = try {
        SpearRegistry.fetchSpear(RnCrashModuleApi::class.java)
    } catch (e: Throwable) {
        null
    }
    /**
     * Reached on a null or throwing fetch. With no factory entry, ?.invoke() yields null, which
     * becomes a RuntimeException in a debuggable build and a null return otherwise.
     */
    if (spear == null) {
        if (AppContext.isDebuggable) {
            // a module missing in debug builds means it was fetched before init
            spear = SpearRegistry.FACTORIES[RnCrashModuleApi::class.java]?.invoke() as? RnCrashModuleApi
                ?: throw RuntimeException("get ${RnCrashModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            spear = try {
                SpearRegistry.FACTORIES[RnCrashModuleApi::class.java]?.invoke() as? RnCrashModuleApi
            } catch (e: Throwable) {
                null
            }
        }
    }
    spear
})

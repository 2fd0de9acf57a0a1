/*
 * Finds a FocusWindowModuleApi each time it is invoked, using fetchSpear and then the FACTORIES
 * entry for the class. A debuggable build throws if neither produces one, while a release build
 * returns null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object FocusWindowModuleProvider: Function0<FocusWindowModuleApi?> by ({
    /**
     * The try catches Throwable, so errors as well as exceptions from fetchSpear fall through to
     * the factory lookup.
     */
    var spear: FocusWindowModuleApi? = try {
        SpearRegistry.fetchSpear(FocusWindowModuleApi::class.java)
    } catch (e: Throwable) {
        null
    }
    if (spear == null) {
        if (AppContext.isDebuggable) {
            // a module missing in debug builds means it was fetched before init
            spear = SpearRegistry.FACTORIES[FocusWindowModuleApi::class.java]?.invoke() as? FocusWindowModuleApi
                ?: throw RuntimeException("get ${FocusWindowModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            // The as? cast turns a factory result of the wrong type into null instead of a
            // ClassCastException.
            spear = try {
                SpearRegistry.FACTORIES[FocusWindowModuleApi::class.java]?.invoke() as? FocusWindowModuleApi
            } catch (e: Throwable) {
                null
            }
        }
    }
    spear
})

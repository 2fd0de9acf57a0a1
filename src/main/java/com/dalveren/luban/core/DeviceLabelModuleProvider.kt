/*
 * Resolves DeviceLabelModuleApi on every call, trying the registry fetch and then the registered
 * factory. The result can be null only in a release build, because a debuggable build throws
 * instead.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.devicelabel.DeviceLabelModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object DeviceLabelModuleProvider : () -> DeviceLabelModuleApi? by ({
    var spear: DeviceLabelModuleApi? = try {
        SpearRegistry.fetchSpear(DeviceLabelModuleApi::class.java)
    } catch (e: Throwable) {
        null
    }
    if (spear == null) {
        // In a debuggable build the factory's own exceptions are not caught. A null or wrong-typed
        // result throws RuntimeException.
        if (AppContext.isDebuggable) {
            // a module missing in debug builds means it was fetched before init
            spear = SpearRegistry.FACTORIES[DeviceLabelModuleApi::class.java]?.invoke() as? DeviceLabelModuleApi
                ?: throw RuntimeException("get ${DeviceLabelModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            // Here every failure is swallowed, so callers must handle a null module.
            spear = try {
                SpearRegistry.FACTORIES[DeviceLabelModuleApi::class.java]?.invoke() as? DeviceLabelModuleApi
            } catch (e: Throwable) {
                null
            }
        }
    }
    spear
})

/*
 * Provides a StorageModuleApi on every invoke() by trying SpearRegistry.fetchSpear and then the
 * factory kept for the class in SpearRegistry.FACTORIES. Callers may receive null only in a
 * release build.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.storage.StorageModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object StorageModuleProvider : Function0<StorageModuleApi?> by ({
    /**
     * Catching Throwable lets a failing fetch fall back to the factory lookup instead of
     * propagating.
     */
    var spear: StorageModuleApi? = try {
        SpearRegistry.fetchSpear(StorageModuleApi::class.java)
    } catch (e: Throwable) {
        null
    }
    if (spear == null) {
        if (AppContext.isDebuggable) {
            // a module missing in debug builds means it was fetched before init
            spear = SpearRegistry.FACTORIES[StorageModuleApi::class.java]?.invoke() as? StorageModuleApi
                ?: throw RuntimeException("get ${StorageModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            // The try catches the factory's errors too, so any failure here ends as a null result.
            spear = try {
                SpearRegistry.FACTORIES[StorageModuleApi::class.java]?.invoke() as? StorageModuleApi
            } catch (e: Throwable) {
                null
            }
        }
    }
    spear
})

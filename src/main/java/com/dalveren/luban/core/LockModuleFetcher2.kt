/*
 * Looks up LockModuleApi in SpearStore, and if that throws or gives null, it invokes the factory
 * from SpearRegistry.FACTORIES instead.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.lock.LockModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object LockModuleFetcher2 : () -> LockModuleApi? {
    override fun invoke(): LockModuleApi? {
        return kotlin.runCatching {
            SpearStore.resolve(LockModuleApi::class.java)
        }.getOrNull() ?: kotlin.run {
            // Once AppContext is initialized, a missing factory or a result that is not a
            // LockModuleApi throws, as does any exception from the factory.
            if (AppContext.isInitialized) {
                SpearRegistry.FACTORIES[LockModuleApi::class.java]?.invoke() as? LockModuleApi
                    ?: throw RuntimeException("get ${LockModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                // Before that, all failures are swallowed and null is returned.
                kotlin.runCatching {
                    SpearRegistry.FACTORIES[LockModuleApi::class.java]?.invoke() as? LockModuleApi
                }.getOrNull()
            }
        }
    }
}

/*
 * Resolves MemoryModuleApi from SpearStore first, and any exception or null result there falls
 * through to the factory registered in SpearRegistry.FACTORIES.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.memory.MemoryModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object MemoryModuleFetcher2 : () -> MemoryModuleApi? {
    override fun invoke(): MemoryModuleApi? {
        return kotlin.runCatching {
            SpearStore.resolve(MemoryModuleApi::class.java)
        }.getOrNull() ?: kotlin.run {
            // The initialized branch treats an absent factory or a wrong-typed result as an error
            // and throws, and it lets factory exceptions escape too.
            if (AppContext.isInitialized) {
                SpearRegistry.FACTORIES[MemoryModuleApi::class.java]?.invoke() as? MemoryModuleApi
                    ?: throw RuntimeException("get ${MemoryModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                // The uninitialized branch catches everything and returns null.
                kotlin.runCatching {
                    SpearRegistry.FACTORIES[MemoryModuleApi::class.java]?.invoke() as? MemoryModuleApi
                }.getOrNull()
            }
        }
    }
}

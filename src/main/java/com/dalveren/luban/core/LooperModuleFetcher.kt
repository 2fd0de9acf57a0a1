/*
 * Returns the LooperModuleApi from SpearStore, treating an exception thrown there as null.
 * Otherwise it builds one from the matching factory in SpearRegistry.FACTORIES.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.looper.LooperModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object LooperModuleFetcher : () -> LooperModuleApi? {
    override fun invoke(): LooperModuleApi? {
        return kotlin.runCatching {
            SpearStore.resolve(LooperModuleApi::class.java)
        }.getOrNull() ?: kotlin.run {
            // When initialized, the as? cast turns a wrong-typed result into null, which then
            // triggers the RuntimeException.
            if (AppContext.isInitialized) {
                SpearRegistry.FACTORIES[LooperModuleApi::class.java]?.invoke() as? LooperModuleApi
                    ?: throw RuntimeException("get ${LooperModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                // When not initialized, the same lookup returns null on any failure.
                kotlin.runCatching {
                    SpearRegistry.FACTORIES[LooperModuleApi::class.java]?.invoke() as? LooperModuleApi
                }.getOrNull()
            }
        }
    }
}

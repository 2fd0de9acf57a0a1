/*
 * Resolves the AnrModuleApi service from SpearStore, and falls back to the factory in
 * SpearRegistry.FACTORIES when the store throws or gives null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object AnrModuleApiResolver : () -> AnrModuleApi? {
    override fun invoke(): AnrModuleApi? {
        return kotlin.runCatching {
            SpearStore.resolve(AnrModuleApi::class.java)
        }.getOrNull() ?: kotlin.run {
            // After init, a missing factory or a result that is not an AnrModuleApi throws, and
            // exceptions from the factory propagate.
            if (AppContext.isInitialized) {
                SpearRegistry.FACTORIES[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi
                    ?: throw RuntimeException("get ${AnrModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                // Before init, any failure yields null, including an exception from the factory.
                kotlin.runCatching {
                    SpearRegistry.FACTORIES[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi
                }.getOrNull()
            }
        }
    }
}

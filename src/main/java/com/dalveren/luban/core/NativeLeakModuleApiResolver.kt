/*
 * Fetches NativeLeakModuleApi through SpearStore.resolve, whose exceptions are caught and read as
 * null, and then tries the SpearRegistry.FACTORIES entry for the same class.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.nativeleak.NativeLeakModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object NativeLeakModuleApiResolver : () -> NativeLeakModuleApi? {
    override fun invoke(): NativeLeakModuleApi? {
        return kotlin.runCatching {
            SpearStore.resolve(NativeLeakModuleApi::class.java)
        }.getOrNull() ?: kotlin.run {
            // When initialized, a missing factory or a failed cast throws, and exceptions from the
            // factory are not caught.
            if (AppContext.isInitialized) {
                SpearRegistry.FACTORIES[NativeLeakModuleApi::class.java]?.invoke() as? NativeLeakModuleApi
                    ?: throw RuntimeException("get ${NativeLeakModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                // When not initialized, the factory call is caught, so the method returns null on
                // any failure.
                kotlin.runCatching {
                    SpearRegistry.FACTORIES[NativeLeakModuleApi::class.java]?.invoke() as? NativeLeakModuleApi
                }.getOrNull()
            }
        }
    }
}

/*
 * Obtains NativeCrashModuleApi from SpearStore, counting an exception there as null, and falls
 * back to the factory in SpearRegistry.FACTORIES.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object NativeCrashModuleApiResolver : () -> NativeCrashModuleApi? {
    override fun invoke(): NativeCrashModuleApi? {
        return kotlin.runCatching {
            SpearStore.resolve(NativeCrashModuleApi::class.java)
        }.getOrNull() ?: kotlin.run {
            // With AppContext initialized, a missing factory or a result that is not a
            // NativeCrashModuleApi throws RuntimeException, and exceptions from the factory itself
            // propagate.
            if (AppContext.isInitialized) {
                SpearRegistry.FACTORIES[NativeCrashModuleApi::class.java]?.invoke() as? NativeCrashModuleApi
                    ?: throw RuntimeException("get ${NativeCrashModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                // Otherwise the factory call is wrapped too, so the result is null on any failure.
                kotlin.runCatching {
                    SpearRegistry.FACTORIES[NativeCrashModuleApi::class.java]?.invoke() as? NativeCrashModuleApi
                }.getOrNull()
            }
        }
    }
}

/*
 * Registers StorageModuleApi with its implementation name and a FocusWindowStorageFactory built
 * with argument 1, then resolves the service from SpearStore.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.storage.StorageModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object StorageModuleFetcher : () -> Any? {
    override fun invoke(): Any? {
        val implName = "com.dalveren.luban.module.storage.business.StorageModule"
        val factory = FocusWindowStorageFactory(1)
        ServiceRegistrar.registerService(
            StorageModuleApi::class.java, implName, factory
        )
        return SpearStore.resolve(StorageModuleApi::class.java)?.also {
            if (LLog.debugEnabled) {
                LLog.verbose("SpearHelper", "[fetchSpear] register $implName")
            }
        } ?: run {
            LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
            // A null lookup is logged as a warning and answered by calling the registered factory
            // directly, and its result, typed Any?, is returned.
            factory.call()
        }
    }
}

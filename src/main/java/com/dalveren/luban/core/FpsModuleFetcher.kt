/*
 * Registers the FpsModuleApi implementation name with a FpsRnCrashFactory on each call, then
 * resolves the service from SpearStore. When the lookup gives null, it returns what that factory
 * produces.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.fps.FpsModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object FpsModuleFetcher : () -> Any? {
    override fun invoke(): Any? {
        val implName = "com.dalveren.luban.module.fps.business.FpsModule"
        val factory = FpsRnCrashFactory(0)
        ServiceRegistrar.registerService(
            FpsModuleApi::class.java, implName, factory
        )
        // A found instance is returned unchanged, and it is logged only when debug logging is
        // enabled.
        return SpearStore.resolve(FpsModuleApi::class.java)?.also {
            if (LLog.debugEnabled) {
                LLog.verbose("SpearHelper", "[fetchSpear] register $implName")
            }
        } ?: run {
            LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
            factory.call()
        }
    }
}

/*
 * Registers FullLoadModuleApi against its implementation name, with FullLoadModuleNoop's
 * constructor as the factory, then resolves it from SpearStore.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.fullload.FullLoadModuleApi
import com.dalveren.luban.api.fullload.FullLoadModuleNoop
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object FullLoadModuleFetcher : () -> FullLoadModuleApi {
    override fun invoke(): FullLoadModuleApi {
        val implName = "com.dalveren.luban.module.fullload.business.FullLoadModule"
        ServiceRegistrar.registerService(
            FullLoadModuleApi::class.java, implName, ::FullLoadModuleNoop
        )
        // The lookup runs after registration on every call, and a found instance is returned with
        // a verbose log in debug only.
        return SpearStore.resolve(FullLoadModuleApi::class.java)?.also {
            if (LLog.debugEnabled) {
                LLog.verbose("SpearHelper", "[fetchSpear] register $implName")
            }
        } ?: run {
            LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
            // A null lookup still gives a usable, non-null result.
            FullLoadModuleNoop()
        }
    }
}

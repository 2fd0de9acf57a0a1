/*
 * Registers NonFatalModuleApi with its implementation name and a MemoryNonFatalFactory, then
 * resolves it from SpearStore. When the lookup gives null, it falls back to the result of the
 * factory's call.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object NonFatalModuleFetcher : () -> Any {
    override fun invoke(): Any {
        val implName = "com.dalveren.luban.module.nonfatal.business.NonFatalModule"
        val factory = MemoryNonFatalFactory(1)
        ServiceRegistrar.registerService(
            NonFatalModuleApi::class.java, implName, factory
        )
        // Registration comes first on each call, and a found instance is returned with a verbose
        // log in debug only.
        return SpearStore.resolve(NonFatalModuleApi::class.java)?.also {
            if (LLog.debugEnabled) {
                LLog.verbose("SpearHelper", "[fetchSpear] register $implName")
            }
        } ?: run {
            LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
            factory.call()
        }
    }
}

/*
 * Registers LcpModuleApi with its implementation name and an LcpPathFactory, then resolves it from
 * SpearStore. When that yields null, it logs a warning and returns what the factory's call
 * produces.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object LcpModuleFetcher : () -> Any {
    override fun invoke(): Any {
        val implName = "com.dalveren.luban.module.lcp.business.LcpModule"
        val factory = LcpPathFactory(0)
        ServiceRegistrar.registerService(
            LcpModuleApi::class.java, implName, factory
        )
        // Found instances are logged only when debug logging is enabled.
        return SpearStore.resolve(LcpModuleApi::class.java)?.also {
            if (LLog.debugEnabled) {
                LLog.verbose("SpearHelper", "[fetchSpear] register $implName")
            }
        } ?: run {
            LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
            factory.call()
        }
    }
}

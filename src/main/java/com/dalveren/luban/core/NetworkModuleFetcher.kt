/*
 * Registers NetworkModuleApi with its implementation name and a LaunchNetworkFactory on every
 * call, then looks the service up in SpearStore.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object NetworkModuleFetcher : () -> Any? {
    override fun invoke(): Any? {
        val implName = "com.dalveren.luban.module.NetworkModule"
        val factory = LaunchNetworkFactory(1)
        ServiceRegistrar.registerService(
            NetworkModuleApi::class.java, implName, factory
        )
        return SpearStore.resolve(NetworkModuleApi::class.java)?.also {
            if (LLog.debugEnabled) {
                LLog.verbose("SpearHelper", "[fetchSpear] register $implName")
            }
        } ?: run {
            LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
            // The fallback calls the same factory object that was just registered rather than
            // building a new one.
            factory.call()
        }
    }
}

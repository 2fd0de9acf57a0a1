/*
 * Registers PageExitModuleApi with its implementation name, with PageExitModuleApiImpl's
 * constructor as the factory, then resolves the service from SpearStore.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.pageexit.PageExitModuleApi
import com.dalveren.luban.api.pageexit.PageExitModuleApiImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object PageExitModuleFetcher : () -> Any {
    override fun invoke(): Any {
        val implName = "com.dalveren.luban.module.pageexit.business.PageExitModule"
        ServiceRegistrar.registerService(
            PageExitModuleApi::class.java, implName, ::PageExitModuleApiImpl
        )
        // A non-null lookup is returned, and it is logged verbosely only when debug logging is on.
        return SpearStore.resolve(PageExitModuleApi::class.java)?.also {
            if (LLog.debugEnabled) {
                LLog.verbose("SpearHelper", "[fetchSpear] register $implName")
            }
        } ?: run {
            LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
            // When the lookup is null, a fresh PageExitModuleApiImpl is built here after a
            // warning.
            PageExitModuleApiImpl()
        }
    }
}

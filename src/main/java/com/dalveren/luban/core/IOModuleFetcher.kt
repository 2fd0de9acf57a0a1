/*
 * Registers IOModuleApi with its implementation name and NoOpIOModuleApi's constructor. It then
 * returns whatever SpearStore resolves, or a fresh NoOpIOModuleApi when nothing is resolved.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.io.IOModuleApi
import com.dalveren.luban.api.io.NoOpIOModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object IOModuleFetcher : () -> IOModuleApi {

    override fun invoke(): IOModuleApi {
        val implName = "com.dalveren.luban.module.io.business.IOModule"
        ServiceRegistrar.registerService(
            IOModuleApi::class.java,
            implName,
            ::NoOpIOModuleApi,
        )
        // Registration above always runs before this lookup, so repeated calls register again.
        return SpearStore.resolve(IOModuleApi::class.java)
            ?.also {
                if (LLog.debugEnabled) {
                    LLog.verbose("SpearHelper", "[fetchSpear] register ${implName}")
                }
            }
            ?: run {
                LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
                // The return type is non-null, so this fallback covers an empty lookup.
                NoOpIOModuleApi()
            }
    }
}

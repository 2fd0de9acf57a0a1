/*
 * Registers ImageModuleApi under its implementation name with a Launch2ImageFactory built with
 * argument 1, then resolves the service from SpearStore.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object ImageModuleFetcher : () -> Any? {
    override fun invoke(): Any? {
        val implName = "com.dalveren.luban.module.image.business.ImageModule"
        val factory = Launch2ImageFactory(1)
        ServiceRegistrar.registerService(
            ImageModuleApi::class.java, implName, factory
        )
        return SpearStore.resolve(ImageModuleApi::class.java)?.also {
            if (LLog.debugEnabled) {
                LLog.verbose("SpearHelper", "[fetchSpear] register $implName")
            }
        } ?: run {
            LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
            // On a null lookup, the same factory instance that was registered is called directly,
            // and its result is returned instead.
            factory.call()
        }
    }
}

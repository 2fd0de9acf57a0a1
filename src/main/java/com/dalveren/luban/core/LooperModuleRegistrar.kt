/*
 * Registers the looper module and returns a non-null LooperModuleApi, redoing registration and
 * lookup on each invoke(). A single Callable is both the factory handed to ServiceRegistrar and
 * the source of the fallback object.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.looper.LooperModuleApi
import com.dalveren.luban.api.looper.LooperModuleApiImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearRegistry
import java.util.concurrent.Callable

object LooperModuleRegistrar: Function0<LooperModuleApi> by ({
    // creates the noop module used when registration yields nothing
    val noopFactory = Callable { LooperModuleApiImpl() }
    ServiceRegistrar.register(
        LooperModuleApi::class.java,
        "com.dalveren.luban.module.looper.business.LooperModule",
        noopFactory
    )
    var spear = SpearRegistry.fetchSpear(LooperModuleApi::class.java)
    if (spear != null) {
        if (LLog.debugEnabled) {
            LLog.d("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.looper.business.LooperModule")
        }
    } else {
        LLog.w("SpearHelper", "[fetchSpear] empty after register, return noop")
        // call() builds a new LooperModuleApiImpl on each use, so fallbacks from separate
        // invocations are separate objects.
        spear = noopFactory.call() as LooperModuleApi
    }
    spear
})

/*
 * Registers the rncrash2 module with NoopRnCrash2ModuleApi as the fallback factory and returns a
 * non-null RnCrash2ModuleApi. Each invoke() performs registration and fetch anew.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.rncrash2.NoopRnCrash2ModuleApi
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearRegistry

object RnCrash2ModuleRegistrar : () -> RnCrash2ModuleApi by ({
    ServiceRegistrar.register(
        RnCrash2ModuleApi::class.java,
        "com.dalveren.luban.module.rncrash2.business.RnCrash2Module",
        ::NoopRnCrash2ModuleApi
    )
    var spear = SpearRegistry.fetchSpear(RnCrash2ModuleApi::class.java)
    if (spear != null) {
        if (LLog.debugEnabled) {
            LLog.d("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.rncrash2.business.RnCrash2Module")
        }
    } else {
        LLog.w("SpearHelper", "[fetchSpear] empty after register, return noop")
        // A null fetch is logged as a warning and replaced with a new NoopRnCrash2ModuleApi.
        spear = NoopRnCrash2ModuleApi()
    }
    spear
})

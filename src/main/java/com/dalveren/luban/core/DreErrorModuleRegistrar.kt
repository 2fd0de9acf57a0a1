/*
 * Registers the dreerror module with DreErrorModuleNoop as its fallback factory and returns a
 * non-null DreErrorModuleApi. Registration and fetch are redone on each invoke().
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.dreerror.DreErrorModuleApi
import com.dalveren.luban.api.dreerror.DreErrorModuleNoop
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearRegistry

object DreErrorModuleRegistrar : () -> DreErrorModuleApi by ({
    ServiceRegistrar.register(
        DreErrorModuleApi::class.java,
        "com.dalveren.luban.module.dreerror.business.DreErrorModule",
        ::DreErrorModuleNoop
    )
    /**
     * The fetch comes right after register. Its debug log is written only while LLog.debugEnabled
     * is set.
     */
    var spear = SpearRegistry.fetchSpear(DreErrorModuleApi::class.java)
    if (spear != null) {
        if (LLog.debugEnabled) {
            LLog.d("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.dreerror.business.DreErrorModule")
        }
    } else {
        LLog.w("SpearHelper", "[fetchSpear] empty after register, return noop")
        // A null fetch still yields a fresh DreErrorModuleNoop, so callers always receive a
        // module.
        spear = DreErrorModuleNoop()
    }
    spear
})

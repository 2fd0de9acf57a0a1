/*
 * Registers the application-exit module and returns an ApplicationExitModuleApi that is never
 * null. Each invoke() reruns the whole lambda, so registration and fetch happen on every call.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.applicationexit.ApplicationExitApi
import com.dalveren.luban.api.applicationexit.ApplicationExitModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearRegistry

object ApplicationExitModuleRegistrar : () -> ApplicationExitModuleApi by ({
    /**
     * The arguments are the API class, the implementation's class name and the ApplicationExitApi
     * constructor reference as the fallback factory.
     */
    ServiceRegistrar.register(
            ApplicationExitModuleApi::class.java,
            "com.dalveren.luban.module.applicationexit.business.ApplicationExitModule",
            ::ApplicationExitApi
    )
    var spear = SpearRegistry.fetchSpear(ApplicationExitModuleApi::class.java)
    if (spear != null) {
        if (LLog.debugEnabled) {
            LLog.d(
                    "SpearHelper",
                    "[fetchSpear] register com.dalveren.luban.module.applicationexit.business.ApplicationExitModule"
            )
        }
    } else {
        LLog.w("SpearHelper", "[fetchSpear] empty after register, return noop")
        // A null fetch is only logged, and the caller still gets a newly built ApplicationExitApi.
        spear = ApplicationExitApi()
    }
    spear
})

/*
 * Forwards crash reports received over the React bridge to the RnCrash2 module and answers the
 * caller through a promise resolver. Each call resolves the module from the Spear registry,
 * falling back to its factory.
 */
package com.dalveren.app.apm.rncrash

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.rncrashfeatures.CrashProvider
import com.dalveren.addon.rncrashfeatures.json.RNCrashFeaturesModel
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class RnCrashFeaturesProvider : CrashProvider {
    override fun postRNCrashEvent(
        input: RNCrashFeaturesModel,
        resolver: PromiseResolver2<ApiResult<RNCrashFeaturesModel>>
    ) {
        if (LLog.isDebug) {
            LLog.verbose("LuBanRNCrashFeaturesProvider", "receive RnCrashInfo $input")
        }
        // When data is present the resolver gets a success carrying the input, even if no module
        // was found and nothing was reported. When data is null it gets a failure whose message
        // embeds the input as JSON.
        if (input.data != null) {
            // In debuggable builds a failed lookup throws out of this method before the resolver
            // is resolved.
            findRnCrashApi()?.let {
                it.collectAndReport(input.data!!)
            }
            resolver.resolve(ApiResult.successWithData(input))
        } else {
            resolver.resolve(ApiResult.failureWithMessage("postRNCrashEvent failed because data is null msg is:" + input.toJson()))
        }
    }

    // Resolves the module through Spear; debug builds fail fast when it was never deployed.
    private fun findRnCrashApi(): RnCrash2ModuleApi? {
        // Registry errors count as not registered; a registered instance is returned without
        // touching the factory.
        val registered = try {
            SpearRegistry.get(RnCrash2ModuleApi::class.java)
        } catch (t: Throwable) {
            null
        }
        if (registered != null) return registered as RnCrash2ModuleApi
        if (AppContext.isDebuggable) {
            // Debuggable builds throw when the factory is missing or yields another type, and
            // factory exceptions propagate.
            return SpearRegistry.FACTORIES[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
                ?: throw RuntimeException("get " + RnCrash2ModuleApi::class.java.name + " before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        }
        // Outside debuggable builds any factory failure gives null, so postRNCrashEvent skips
        // reporting but still resolves success.
        return try {
            SpearRegistry.FACTORIES[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
        } catch (t: Throwable) {
            null
        }
    }

}

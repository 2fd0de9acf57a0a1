/*
 * Handles crash reports from the sdkv2 bridge the same way as RnCrashFeaturesProvider, but also
 * passes the crash type when one is given. Results go back through a PromiseCallback. Logging uses
 * the same tag as the older provider.
 */
package com.dalveren.app.apm.rncrash

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.rncrashfeatures.CrashFeatureHandler
import com.dalveren.addon.rncrashfeatures.json.RNCrashFeaturesModel
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class RnCrashFeaturesProviderV2 : CrashFeatureHandler {
    override fun handle(
        data: RNCrashFeaturesModel,
        callback: PromiseCallback<ApiResult<RNCrashFeaturesModel>>
    ) {
        if (LLog.isDebug) {
            LLog.verbose("LuBanRNCrashFeaturesProvider", "receive RnCrashInfo $data")
        }
        if (data.data != null) {
            // A non-null type selects the two-argument collectAndReport; otherwise the
            // one-argument form is used, matching the older provider.
            if (data.type != null) {
                findRnCrashApi()?.let {
                    it.collectAndReport(data.data!!, data.type!!)
                }
            } else {
                findRnCrashApi()?.let {
                    it.collectAndReport(data.data!!)
                }
            }
            // Success is resolved even when no module was found. In debuggable builds a lookup
            // failure throws before the callback is resolved.
            callback.resolve(ApiResult.successWithData(data))
        } else {
            // Null data yields a failure whose message embeds the whole model as JSON, whatever
            // the type is.
            callback.resolve(ApiResult.failureWithMessage("postRNCrashEvent failed because data is null msg is:" + data.toJson()))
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
        // Outside debuggable builds any factory failure gives null, so handle skips reporting but
        // still resolves success.
        return try {
            SpearRegistry.FACTORIES[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
        } catch (t: Throwable) {
            null
        }
    }
}
